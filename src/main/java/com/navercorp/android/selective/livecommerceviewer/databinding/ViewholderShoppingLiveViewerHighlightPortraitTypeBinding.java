/*
 * Gives typed access to the two image and two text children of layout R.layout.h4, under a
 * ConstraintLayout root. inflate only creates the tree and calls bind; bind resolves the children
 * by id in a fixed order and either returns a complete binding or throws, naming the first id
 * missing. Its view types match the landscape highlight binding but use different ids, so each
 * layout must carry the ids of its own binding.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding of layout R.layout.h4 (the views its item binds, under a ConstraintLayout root).
 */
public final class ViewholderShoppingLiveViewerHighlightPortraitTypeBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot; bind casts the view it receives to ConstraintLayout,
     * so another root class fails there.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each field holds the child whose id is its name in snake case, for example
     * iv_highlight_label for this one.
     */
    @NonNull
    public final ImageView ivHighlightLabel;

    @NonNull
    public final ImageView ivHighlightThumbnail;

    @NonNull
    public final TextView tvHighlightIndexTime;

    @NonNull
    public final TextView tvHighlightMessage;

    /**
     * Private, so a binding only comes from bind once all four views are found.
     */
    private ViewholderShoppingLiveViewerHighlightPortraitTypeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivHighlightLabel, @NonNull ImageView ivHighlightThumbnail, @NonNull TextView tvHighlightIndexTime, @NonNull TextView tvHighlightMessage) {
        this.rootView = rootView;
        this.ivHighlightLabel = ivHighlightLabel;
        this.ivHighlightThumbnail = ivHighlightThumbnail;
        this.tvHighlightIndexTime = tvHighlightIndexTime;
        this.tvHighlightMessage = tvHighlightMessage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewholderShoppingLiveViewerHighlightPortraitTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated unattached and added to parent by hand when asked, so bind gets the
     * layout's root rather than the parent.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerHighlightPortraitTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.h4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewholderShoppingLiveViewerHighlightPortraitTypeBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it names the view that was not found.
        int id;
        missingId: {
            id = R.id.iv_highlight_label;
            ImageView ivHighlightLabel = ViewBindings.findChildViewById(rootView, id);
            if (ivHighlightLabel == null) {
                break missingId;
            }

            id = R.id.iv_highlight_thumbnail;
            ImageView ivHighlightThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivHighlightThumbnail == null) {
                break missingId;
            }

            id = R.id.tv_highlight_index_time;
            TextView tvHighlightIndexTime = ViewBindings.findChildViewById(rootView, id);
            if (tvHighlightIndexTime == null) {
                break missingId;
            }

            id = R.id.tv_highlight_message;
            TextView tvHighlightMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvHighlightMessage == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded; any earlier break skips this return.
            return new ViewholderShoppingLiveViewerHighlightPortraitTypeBinding((ConstraintLayout) rootView, ivHighlightLabel, ivHighlightThumbnail, tvHighlightIndexTime, tvHighlightMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Raised for the first id not found; the lookups after it never run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
