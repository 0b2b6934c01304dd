/*
 * Wraps the view tree of the layout R.layout.f2, whose ConstraintLayout root contains two
 * sub-layouts, and wraps each one in its own binding type instead of exposing raw views. bind
 * finds the landscape view under R.id.Ac and binds it at once. It then finds the portrait view
 * under R.id.Bc and binds that inside the constructor call. A missing view ends bind with a
 * NullPointerException naming its id.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.selective.livecommerceviewer.R;

public final class LayoutShoppingLiveViewerStandbyPlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding object, so the inner views are reached through landscapeShadow rather than
     * directly from this class.
     */
    @NonNull
    public final LayoutShoppingLiveViewerShadowLandscapeBinding landscapeShadow;

    @NonNull
    public final LayoutShoppingLiveViewerShadowPortraitBinding portraitShadow;

    private LayoutShoppingLiveViewerStandbyPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutShoppingLiveViewerShadowLandscapeBinding landscapeShadow, @NonNull LayoutShoppingLiveViewerShadowPortraitBinding portraitShadow) {
        this.rootView = rootView;
        this.landscapeShadow = landscapeShadow;
        this.portraitShadow = portraitShadow;
    }

    @NonNull
    public static LayoutShoppingLiveViewerStandbyPlayerBinding bind(@NonNull View view) {
        // i starts as R.id.Ac and changes only on the path where the portrait lookup fails, so the
        // message names R.id.Ac when the landscape view is missing and R.id.Bc when the portrait
        // view is.
        int i = R.id.Ac;
        View landscapeShadowView = ViewBindings.findChildViewById(view, i);
        if (landscapeShadowView != null) {
            // Bound as soon as it is found, before the portrait view is looked up, so this call
            // runs even when the portrait lookup fails later.
            LayoutShoppingLiveViewerShadowLandscapeBinding landscapeShadow = LayoutShoppingLiveViewerShadowLandscapeBinding.bind(landscapeShadowView);
            int portraitShadowId = R.id.Bc;
            View portraitShadowView = ViewBindings.findChildViewById(view, portraitShadowId);
            if (portraitShadowView != null) {
                return new LayoutShoppingLiveViewerStandbyPlayerBinding((ConstraintLayout) view, landscapeShadow, LayoutShoppingLiveViewerShadowPortraitBinding.bind(portraitShadowView));
            }
            // Needed because the portrait id was kept in its own variable; without this
            // assignment, a missing R.id.Bc would be reported as R.id.Ac.
            i = portraitShadowId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static LayoutShoppingLiveViewerStandbyPlayerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Same inflate-then-bind path as the other overloads: the root is attached only by the
     * explicit addView, which needs a non-null viewGroup when attachToParent is true.
     */
    @NonNull
    public static LayoutShoppingLiveViewerStandbyPlayerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.f2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
