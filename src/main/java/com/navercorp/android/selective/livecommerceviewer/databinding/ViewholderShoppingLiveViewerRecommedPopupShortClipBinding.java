/*
 * Inflates the recommend popup's short-clip item layout and resolves its thumbnail, badge and
 * title views once, so a holder reads them as fields instead of searching the tree on every bind.
 * Both inflate overloads end in bind. bind looks up each ID in a fixed order and builds the
 * instance only when all three views exist. A layout that lacks any of them fails at once with a
 * NullPointerException naming the first absent ID.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerContentsBadge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding of layout R.layout.viewholder_shopping_live_viewer_recommed_popup_short_clip (the views its item binds, under a ConstraintLayout root).
 */
public final class ViewholderShoppingLiveViewerRecommedPopupShortClipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivThumb;

    @NonNull
    public final ShoppingLiveViewerContentsBadge viewBadge;

    @NonNull
    public final TextView tvTitle;

    private ViewholderShoppingLiveViewerRecommedPopupShortClipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivThumb, @NonNull ShoppingLiveViewerContentsBadge viewBadge, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivThumb = ivThumb;
        this.viewBadge = viewBadge;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewholderShoppingLiveViewerRecommedPopupShortClipBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewholderShoppingLiveViewerRecommedPopupShortClipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added afterwards. The parent still supplies
        // layout params, and bind receives the layout's own root rather than the parent it was
        // added to.
        View root = inflater.inflate(R.layout.viewholder_shopping_live_viewer_recommed_popup_short_clip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewholderShoppingLiveViewerRecommedPopupShortClipBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block sends every failed lookup to one error path. id always holds the ID
        // tried last, which is the missing one when the block is left early.
        missingId: {
            id = R.id.iv_thumb;
            ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
            if (ivThumb == null) {
                break missingId;
            }

            id = R.id.view_badge;
            ShoppingLiveViewerContentsBadge viewBadge = ViewBindings.findChildViewById(rootView, id);
            if (viewBadge == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new ViewholderShoppingLiveViewerRecommedPopupShortClipBinding((ConstraintLayout) rootView, ivThumb, viewBadge, tvTitle);
        }
        // getResourceName turns the numeric ID into its full package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
