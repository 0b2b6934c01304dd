/*
 * Binds the two text views of a small layout to typed, final fields. Both inflate overloads build
 * the tree from the layout resource and forward its root to bind. bind looks up the first text,
 * then the second, and throws with the id of the first one missing. bind can also be called alone
 * on a tree inflated elsewhere.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewholderShoppingLiveViewerRecommendLiveLabelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    /**
     * The argument order must match bind's call: firstText comes from the first id looked up and
     * secondText from the second, and both share the type TextView, so a swap would still compile.
     */
    private ViewholderShoppingLiveViewerRecommendLiveLabelBinding(@NonNull ConstraintLayout rootView,
                                                                  @NonNull TextView firstText, @NonNull TextView secondText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewholderShoppingLiveViewerRecommendLiveLabelBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the call returns the root itself; when attachToParent is true,
     * parent must be non-null for the addView call.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerRecommendLiveLabelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.m4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewholderShoppingLiveViewerRecommendLiveLabelBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; its id is reported after the block.
        int id;
        missingId: {
            // Both ids are also used by other bindings in this package; lookups stay within this
            // rootView, so the shared ids do not interfere.
            id = R.id.Bf;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.ih;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other root type throws ClassCastException
            // here.
            return new ViewholderShoppingLiveViewerRecommendLiveLabelBinding((ConstraintLayout) rootView,
                    firstText, secondText);
        }
        // Example: if only the second text is absent, id still holds the second id, and the
        // message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
