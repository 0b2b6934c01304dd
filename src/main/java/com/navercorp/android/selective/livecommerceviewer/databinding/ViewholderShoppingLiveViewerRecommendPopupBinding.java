/*
 * Exposes a layout's root together with one image, one text and one content badge as final, typed
 * references. Either inflate overload builds the tree and delegates to bind. bind resolves the
 * children in the order image, text, badge and stops at the first one missing. Once built, the
 * object always hands out the same views, so a holder can keep it as long as the view lives.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerContentsBadge;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * getRoot satisfies the ViewBinding contract, while the three children are public final fields
 * read directly.
 */
public final class ViewholderShoppingLiveViewerRecommendPopupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView text;

    @NonNull
    public final ShoppingLiveViewerContentsBadge badge;

    /**
     * Only bind calls this constructor, and only after all three views were found, so no field is
     * ever null.
     */
    private ViewholderShoppingLiveViewerRecommendPopupBinding(@NonNull ConstraintLayout rootView,
                                                              @NonNull ImageView image, @NonNull TextView text, @NonNull ShoppingLiveViewerContentsBadge badge) {
        this.rootView = rootView;
        this.image = image;
        this.text = text;
        this.badge = badge;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewholderShoppingLiveViewerRecommendPopupBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with false returns the root rather than the parent; attachment happens afterwards
     * via addView, which needs a non-null parent.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerRecommendPopupBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.n4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout holding all three ids, and the view with the badge id
     * must be a ShoppingLiveViewerContentsBadge, because a view of another type under that id
     * throws ClassCastException at the assignment.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerRecommendPopupBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; its id is reported after the block.
        int id;
        missingId: {
            id = R.id.q6;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.rh;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The badge id is shared with the live and short-clip bindings; the search is limited
            // to this rootView, so the lookups stay apart.
            id = R.id.Vh;
            ShoppingLiveViewerContentsBadge badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            return new ViewholderShoppingLiveViewerRecommendPopupBinding((ConstraintLayout) rootView, image,
                    text, badge);
        }
        // Example: if the image and text exist but the badge does not, id holds the badge id, and
        // the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
