package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip.ShoppingLiveViewerToolTipView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the landscape tooltip layout: a ConstraintLayout root with one custom tooltip view.
 */
public final class LayoutShoppingLiveViewerLandscapeToolTipBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ShoppingLiveViewerToolTipView toolTipView;

    private LayoutShoppingLiveViewerLandscapeToolTipBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShoppingLiveViewerToolTipView toolTipView) {
        this.rootView = rootView;
        this.toolTipView = toolTipView;
    }

    /**
     * Creates a new object of the {@link
     * LayoutShoppingLiveViewerLandscapeToolTipBinding} class from an {@link android.view.LayoutInflater}
     * object.
     */
    @NonNull
    public static LayoutShoppingLiveViewerLandscapeToolTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);

    }

    /**
     * Creates a new object of the {@link
     * LayoutShoppingLiveViewerLandscapeToolTipBinding} class from an {@link android.view.LayoutInflater}
     * object. If createAndAddToRoot is true, the created view is added to the provided parent.
     */
    @NonNull
    public static LayoutShoppingLiveViewerLandscapeToolTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean createAndAddToRoot) {
        // attachToRoot is false so layout params come from the parent without adding it; attaching
        // is left to the flag.
        View root = inflater.inflate(R.layout.v1, parent, false);
        // The parent may be null only when this flag is false.
        if (createAndAddToRoot) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Creates a new object of the {@link
     * LayoutShoppingLiveViewerLandscapeToolTipBinding} class from a given hierarchy.
     * It can be used when the root view has already been inflated as a child of an other view.
     */
    @NonNull
    public static LayoutShoppingLiveViewerLandscapeToolTipBinding bind(@NonNull View root) {
        int id;
        // A break from this block leaves id on the tooltip id, which the throw below reports.
        missingId: {
            id = R.id.jj;
            // The found view must be a ShoppingLiveViewerToolTipView; any other type fails on
            // assignment with ClassCastException.
            ShoppingLiveViewerToolTipView toolTipView = ViewBindings.findChildViewById(root, id);
            if (toolTipView == null) {
                break missingId;
            }

            return new LayoutShoppingLiveViewerLandscapeToolTipBinding((ConstraintLayout) root, toolTipView
            );
        }

        // Thrown only when the tooltip id is not found under root.
        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
