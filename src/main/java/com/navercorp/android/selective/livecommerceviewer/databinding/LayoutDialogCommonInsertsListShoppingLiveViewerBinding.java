/*
 * Binds a ConstraintLayout root and its LinearLayout child R.id.C8, exposed as listLayout. inflate
 * creates R.layout.A0 and passes it to bind. Callers may also bind a view they already hold, as
 * long as that child is present beneath it.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutDialogCommonInsertsListShoppingLiveViewerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * This is a descendant found by id beneath the root, not the root itself, so it is a different
     * object from getRoot().
     */
    @NonNull
    public final LinearLayout listLayout;

    private LayoutDialogCommonInsertsListShoppingLiveViewerBinding(@NonNull ConstraintLayout constraintLayout,
                                                                   @NonNull LinearLayout linearLayout) {
        this.root = constraintLayout;
        this.listLayout = linearLayout;
    }

    @NonNull
    public static LayoutDialogCommonInsertsListShoppingLiveViewerBinding bind(@NonNull View view) {
        // Only this one lookup can fail, so the error message always names R.id.C8. On success,
        // the root cast throws ClassCastException if the view is not a ConstraintLayout.
        int id = R.id.C8;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            return new LayoutDialogCommonInsertsListShoppingLiveViewerBinding((ConstraintLayout) view, linearLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LayoutDialogCommonInsertsListShoppingLiveViewerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Uses no parent, so the root is neither attached nor given parent-derived layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutDialogCommonInsertsListShoppingLiveViewerBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                                                 @Nullable ViewGroup viewGroup,
                                                                                 boolean attachToParent) {
        // The view is inflated unattached and added by addView only on request, which needs
        // viewGroup to be non-null.
        View inflate = layoutInflater.inflate(R.layout.A0, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
