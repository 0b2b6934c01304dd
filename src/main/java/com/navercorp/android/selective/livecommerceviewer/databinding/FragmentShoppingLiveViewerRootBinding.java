/*
 * Wraps a layout whose root is a FrameLayout with a single required child FrameLayout under id k7,
 * exposed as contentFrame. inflate creates the tree, optionally adds it to a parent, and calls
 * bind, which fails with the id's resource name when the child is absent. getRoot returns the
 * outer frame.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentShoppingLiveViewerRootBinding implements ViewBinding {

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    private final FrameLayout root;

    private FragmentShoppingLiveViewerRootBinding(@NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2) {
        this.root = frameLayout;
        this.contentFrame = frameLayout2;
    }

    @NonNull
    public static FragmentShoppingLiveViewerRootBinding bind(@NonNull View view) {
        // Only one lookup happens, so viewId always names k7 if the exception is thrown.
        int viewId = R.id.k7;
        FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, viewId);
        if (frameLayout2 != null) {
            // The root view is cast to FrameLayout; a root of any other type throws
            // ClassCastException.
            return new FragmentShoppingLiveViewerRootBinding((FrameLayout) view, frameLayout2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static FragmentShoppingLiveViewerRootBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentShoppingLiveViewerRootBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies layout params, and attaching happens only through the flag below.
        View inflate = layoutInflater.inflate(R.layout.i0, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null, because addView is called on
        // it.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }
}
