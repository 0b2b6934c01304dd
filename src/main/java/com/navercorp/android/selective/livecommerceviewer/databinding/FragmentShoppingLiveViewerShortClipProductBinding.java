/*
 * Gives typed access to a layout with a ConstraintLayout root holding an ImageView, a product
 * RecyclerView and a ShoppingLiveViewerToolTipView. inflate creates the tree, optionally attaches
 * it, and then calls bind. bind finds the children under e6, nb and Di in that order and throws
 * naming the first id absent. getRoot returns the root, and the fields never change after
 * construction.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip.ShoppingLiveViewerToolTipView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentShoppingLiveViewerShortClipProductBinding implements ViewBinding {

    @NonNull
    public final ImageView ivScrollDivider;

    @NonNull
    public final RecyclerView productList;

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ShoppingLiveViewerToolTipView viewProductTip;

    private FragmentShoppingLiveViewerShortClipProductBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull RecyclerView recyclerView, @NonNull ShoppingLiveViewerToolTipView shoppingLiveViewerToolTipView) {
        this.root = constraintLayout;
        this.ivScrollDivider = imageView;
        this.productList = recyclerView;
        this.viewProductTip = shoppingLiveViewerToolTipView;
    }

    @NonNull
    public static FragmentShoppingLiveViewerShortClipProductBinding bind(@NonNull View view) {
        // Each lookup first stores its id in viewId, so the exception reports exactly the lookup
        // that returned null.
        int viewId = R.id.e6;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, viewId);
        if (imageView != null) {
            viewId = R.id.nb;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, viewId);
            if (recyclerView != null) {
                viewId = R.id.Di;
                // The found view is cast to the tooltip type; a different view type under Di
                // throws ClassCastException.
                ShoppingLiveViewerToolTipView shoppingLiveViewerToolTipView = (ShoppingLiveViewerToolTipView) ViewBindings.findChildViewById(view, viewId);
                if (shoppingLiveViewerToolTipView != null) {
                    // The root is cast rather than looked up, so the layout's root must be a
                    // ConstraintLayout.
                    return new FragmentShoppingLiveViewerShortClipProductBinding((ConstraintLayout) view, imageView, recyclerView, shoppingLiveViewerToolTipView);
                }
            }
        }
        // Thrown only after a failed lookup, never when all three children exist.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static FragmentShoppingLiveViewerShortClipProductBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentShoppingLiveViewerShortClipProductBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies layout params, and the flag below decides whether the view is
        // actually attached.
        View inflate = layoutInflater.inflate(R.layout.k0, viewGroup, false);
        // viewGroup must be non-null whenever attachToParent is true, because addView is called on
        // it.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
