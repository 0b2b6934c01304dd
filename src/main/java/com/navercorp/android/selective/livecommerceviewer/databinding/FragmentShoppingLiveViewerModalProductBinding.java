/*
 * Gives typed access to a layout with a ConstraintLayout root holding an image, a product
 * RecyclerView and a ShoppingLiveViewerToolTipView. inflate builds the tree, optionally attaches
 * it, and passes it to bind. bind looks up the three children in order e6, nb, Di and throws
 * naming the first one absent. The fields are fixed after construction, and getRoot returns the
 * root.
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

public final class FragmentShoppingLiveViewerModalProductBinding implements ViewBinding {

    @NonNull
    public final ImageView productImage;

    @NonNull
    public final RecyclerView productList;

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ShoppingLiveViewerToolTipView toolTip;

    private FragmentShoppingLiveViewerModalProductBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull RecyclerView recyclerView, @NonNull ShoppingLiveViewerToolTipView shoppingLiveViewerToolTipView) {
        this.root = constraintLayout;
        this.productImage = imageView;
        this.productList = recyclerView;
        this.toolTip = shoppingLiveViewerToolTipView;
    }

    @NonNull
    public static FragmentShoppingLiveViewerModalProductBinding bind(@NonNull View view) {
        // viewId is reassigned before each lookup so that the failure message names the lookup
        // that returned null, e.g. nb when the image exists but the list does not.
        int viewId = R.id.e6;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, viewId);
        if (imageView != null) {
            viewId = R.id.nb;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, viewId);
            if (recyclerView != null) {
                viewId = R.id.Di;
                // The cast to the tooltip view type throws ClassCastException if the view under Di
                // is some other type.
                ShoppingLiveViewerToolTipView shoppingLiveViewerToolTipView = (ShoppingLiveViewerToolTipView) ViewBindings.findChildViewById(view, viewId);
                if (shoppingLiveViewerToolTipView != null) {
                    // The root is cast here, not looked up, so the root of the inflated layout
                    // must be a ConstraintLayout.
                    return new FragmentShoppingLiveViewerModalProductBinding((ConstraintLayout) view, imageView, recyclerView, shoppingLiveViewerToolTipView);
                }
            }
        }
        // Thrown only when one of the three lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static FragmentShoppingLiveViewerModalProductBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentShoppingLiveViewerModalProductBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent gives the root its layout params, while the flag below decides whether it is
        // actually added.
        View inflate = layoutInflater.inflate(R.layout.h0, viewGroup, false);
        // viewGroup must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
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
