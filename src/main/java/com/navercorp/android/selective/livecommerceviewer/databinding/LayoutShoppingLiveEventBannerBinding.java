/*
 * Binds a banner layout: a CardView and two ImageViews under a ConstraintLayout root. bind finds
 * the three children by id, stops with an exception at the first absent one, and otherwise wraps
 * them with the root. Both inflate overloads end in bind, so a successfully returned binding
 * always has all three views.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveEventBannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final CardView bannerCard;

    @NonNull
    public final ImageView bannerBadge;

    @NonNull
    public final ImageView bannerImage;

    /**
     * Both ImageView parameters share a type, so swapping them compiles but silently exchanges
     * bannerImage and bannerBadge; the first is the O4 view and the second the P4 view.
     */
    private LayoutShoppingLiveEventBannerBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull CardView cardView,
            @NonNull ImageView imageView,
            @NonNull ImageView imageView2
    ) {
        rootLayout = constraintLayout;
        bannerCard = cardView;
        bannerImage = imageView;
        bannerBadge = imageView2;
    }

    @NonNull
    public static LayoutShoppingLiveEventBannerBinding bind(@NonNull View view) {
        // Lookup order is g2, O4, P4; id keeps the last one tried, so the message names the child
        // that was absent.
        int id = R.id.g2;
        CardView bannerCard = (CardView) ViewBindings.findChildViewById(view, id);
        if (bannerCard != null) {
            id = R.id.O4;
            ImageView bannerImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (bannerImage != null) {
                id = R.id.P4;
                ImageView bannerBadge = (ImageView) ViewBindings.findChildViewById(view, id);
                if (bannerBadge != null) {
                    // Arguments follow the constructor's parameter order (card, image, badge),
                    // which differs from the field declaration order.
                    return new LayoutShoppingLiveEventBannerBinding((ConstraintLayout) view, bannerCard, bannerImage, bannerBadge);
                }
            }
        }

        // Reached only after a null lookup.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutShoppingLiveEventBannerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveEventBannerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used only to build layout params; attaching is done below, and it requires
        // a non-null viewGroup when attachToParent is true.
        View view = layoutInflater.inflate(R.layout.d1, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
