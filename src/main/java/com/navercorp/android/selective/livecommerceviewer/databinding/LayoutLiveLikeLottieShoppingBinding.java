/*
 * Wraps a layout whose root is a ShoppingLiveLikeLottieView with no bound children. bind only
 * null-checks and casts the root, and inflate(R.layout.D0) passes its result straight to bind.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.view.ShoppingLiveLikeLottieView;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class LayoutLiveLikeLottieShoppingBinding implements ViewBinding {
    @NonNull
    private final ShoppingLiveLikeLottieView root;

    private LayoutLiveLikeLottieShoppingBinding(@NonNull ShoppingLiveLikeLottieView shoppingLiveLikeLottieView) {
        this.root = shoppingLiveLikeLottieView;
    }

    @NonNull
    public static LayoutLiveLikeLottieShoppingBinding bind(@NonNull View view) {
        // With no child lookups there is no missing-view error. A root of another type throws
        // ClassCastException at the cast instead.
        Objects.requireNonNull(view, "rootView");
        return new LayoutLiveLikeLottieShoppingBinding((ShoppingLiveLikeLottieView)view);
    }

    @NonNull
    public static LayoutLiveLikeLottieShoppingBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutLiveLikeLottieShoppingBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                              @Nullable ViewGroup viewGroup,
                                                              boolean attachToParent) {
        // The view is inflated unattached and added to viewGroup only when attachToParent is true;
        // a true flag with a null viewGroup fails at addView.
        View inflate = layoutInflater.inflate(R.layout.D0, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public ShoppingLiveLikeLottieView getRoot() {
        // The custom view is reachable only here, since the binding has no other field.
        return root;
    }
}
