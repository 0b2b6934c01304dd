/*
 * Binds a FrameLayout root holding an EditText and a title TextView, found by R.id.b3 and R.id.uh.
 * inflate(R.layout.y0) creates the view and hands it to bind, which checks the children in that
 * order and stops at the first missing one.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutDialogCommonInsertTextFieldShoppingLiveViewerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final EditText editText;
    @NonNull
    public final TextView titleText;

    private LayoutDialogCommonInsertTextFieldShoppingLiveViewerBinding(@NonNull FrameLayout frameLayout, @NonNull EditText editText, @NonNull TextView textView) {
        this.root = frameLayout;
        this.editText = editText;
        this.titleText = textView;
    }

    @NonNull
    public static LayoutDialogCommonInsertTextFieldShoppingLiveViewerBinding bind(@NonNull View view) {
        // The edit field is looked up first, so if both children are missing the error names
        // R.id.b3. id is updated before the second lookup, so a missing title alone reports
        // R.id.uh.
        int id = R.id.b3;
        EditText editText = (EditText) ViewBindings.findChildViewById(view, id);
        if (editText != null) {
            id = R.id.uh;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                // Children are found before the root is cast, so a missing child is reported even
                // when the root is not a FrameLayout. A non-FrameLayout root that has both
                // children throws ClassCastException instead.
                return new LayoutDialogCommonInsertTextFieldShoppingLiveViewerBinding((FrameLayout) view, editText, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LayoutDialogCommonInsertTextFieldShoppingLiveViewerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutDialogCommonInsertTextFieldShoppingLiveViewerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated detached, using viewGroup only for layout params, and is added to
        // it only when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.y0, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override // ViewBinding
    public FrameLayout getRoot() {
        return this.root;
    }
}
