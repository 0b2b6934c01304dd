/*
 * Binds the two text views of a small layout to typed final fields. inflate builds the tree from
 * the layout resource and forwards its root to bind. bind looks the texts up in order and builds
 * the object, or throws with the first id it cannot find.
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

public final class ViewholderShoppingLiveViewerRecommendShortClipLabelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    /**
     * bind passes firstText then secondText, both TextView, so only this call order keeps them
     * apart.
     */
    private ViewholderShoppingLiveViewerRecommendShortClipLabelBinding(@NonNull ConstraintLayout rootView,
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
    public static ViewholderShoppingLiveViewerRecommendShortClipLabelBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the root, not parent, because the inflater is told not to attach; parent must be
     * non-null when attachToParent is true.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerRecommendShortClipLabelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.r4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout containing both ids; the first missing id, in lookup
     * order, is the one reported.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerRecommendShortClipLabelBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; its id is reported after the block.
        int id;
        missingId: {
            // Same two ids in the same order as the live-label binding; each binding searches only
            // its own root, so they never pick up each other's views.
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

            // A root that is not a ConstraintLayout throws ClassCastException here, after both
            // lookups succeeded.
            return new ViewholderShoppingLiveViewerRecommendShortClipLabelBinding((ConstraintLayout) rootView,
                    firstText, secondText);
        }
        // Example: if only the second text is absent, id holds the second id, and its resource
        // name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
