/*
 * Binds an inflated layout with a ConstraintLayout root and three AppCompatTextView children,
 * exposed as textView1 to textView3. inflate adds the view to a parent only when asked and then
 * calls bind. bind resolves the three ids in order and builds the binding only when each one is
 * present; the first id that is not found is reported in the thrown exception.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerGroupLiveBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * textView1 to textView3 are filled by position from the three lookups in bind, in the order
     * R.id.uf, R.id.vf, R.id.wf.
     */
    @NonNull
    public final AppCompatTextView textView1;

    @NonNull
    public final AppCompatTextView textView2;

    @NonNull
    public final AppCompatTextView textView3;

    private LayoutShoppingLiveViewerGroupLiveBinding(
            @NonNull ConstraintLayout rootView, @NonNull AppCompatTextView textView1, @NonNull AppCompatTextView textView2, @NonNull AppCompatTextView textView3) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutShoppingLiveViewerGroupLiveBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerGroupLiveBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The parent supplies layout params only; attaching is done by hand below.
        View groupLiveLayout = layoutInflater.inflate(R.layout.o1, viewGroup, false);
        // viewGroup must be non-null here, since a null parent with attachToRoot true is
        // dereferenced.
        if (attachToRoot) {
            viewGroup.addView(groupLiveLayout);
        }
        return bind(groupLiveLayout);
    }


    @NonNull
    public static LayoutShoppingLiveViewerGroupLiveBinding bind(@NonNull View view){
        // Tracks the id currently being resolved, so the exception at the end names the lookup
        // that failed.
        int viewId;
        viewId = R.id.uf;
        AppCompatTextView tvGlTopText = (AppCompatTextView) ViewBindings.findChildViewById(view, viewId);
        if (tvGlTopText != null) {
            viewId = R.id.vf;
            AppCompatTextView tvQuizNoQuizUserTop = (AppCompatTextView) ViewBindings.findChildViewById(view, viewId);
            if (tvQuizNoQuizUserTop != null) {
                viewId = R.id.wf;
                AppCompatTextView tvGlBottomText = (AppCompatTextView) ViewBindings.findChildViewById(view, viewId);
                if (tvGlBottomText != null) {
                    // The root is cast directly; any type other than ConstraintLayout throws
                    // ClassCastException after all three lookups have succeeded.
                    return new LayoutShoppingLiveViewerGroupLiveBinding((ConstraintLayout) view, tvGlTopText, tvQuizNoQuizUserTop, tvGlBottomText);
                }
            }
        }
        // For example, if R.id.uf is found but R.id.vf is not, viewId is R.id.vf, R.id.wf is never
        // tried, and the message names R.id.vf.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
