/*
 * Binds a layout holding two images, two texts and a content badge to typed final fields. inflate
 * builds the tree and passes the root to bind. bind resolves the children in the order images,
 * texts, badge and throws with the first missing id. The private constructor stores the views, and
 * getRoot returns the ConstraintLayout root. Each instance keeps the same views for as long as it
 * lives.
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
 * Created only through bind, so every instance has passed the full id check.
 */
public final class ViewholderShoppingLiveViewerRecommendShortClipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The fields are declared with secondImage before firstImage, but the constructor, not the
     * declaration order, decides which view each one holds.
     */
    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final ShoppingLiveViewerContentsBadge badge;

    /**
     * Two ImageView and two TextView parameters sit side by side; bind must keep firstImage before
     * secondImage and firstText before secondText, since a swap compiles silently.
     */
    private ViewholderShoppingLiveViewerRecommendShortClipBinding(@NonNull ConstraintLayout rootView,
                                                                  @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull TextView firstText,
                                                                  @NonNull TextView secondText, @NonNull ShoppingLiveViewerContentsBadge badge) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.badge = badge;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewholderShoppingLiveViewerRecommendShortClipBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Asking the inflater not to attach makes it return the root rather than parent; attaching
     * afterwards requires a non-null parent and happens before bind runs.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerRecommendShortClipBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.q4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout holding all five ids. A missing id throws
     * NullPointerException, and a root of another type throws ClassCastException at the final
     * cast.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerRecommendShortClipBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; its id is reported after the block.
        int id;
        missingId: {
            id = R.id.l6;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.m6;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.ah;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.dh;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // The badge id is shared with the live and popup bindings. The view found must be a
            // ShoppingLiveViewerContentsBadge, or the assignment throws ClassCastException.
            id = R.id.Vh;
            ShoppingLiveViewerContentsBadge badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            // Every lookup returned non-null before this point, so all five fields are set.
            return new ViewholderShoppingLiveViewerRecommendShortClipBinding((ConstraintLayout) rootView,
                    firstImage, secondImage, firstText, secondText, badge);
        }
        // Example: with both images present but the first text missing, id holds the third id
        // looked up, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
