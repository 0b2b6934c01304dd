/*
 * Binds a banner layout with two ImageViews, two further ConstraintLayouts, four TextViews and a
 * plain View under a ConstraintLayout root. bind runs nine lookups in a fixed order, each nested
 * inside the previous success. It throws naming the first id not found, and otherwise builds one
 * holder. The root doubles as infoLayout, so that field needs no lookup and can never be the cause
 * of a failure.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerBannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView coverImage;

    /**
     * Holds the same instance as rootLayout, so changes made through infoLayout also affect
     * getRoot().
     */
    @NonNull
    public final ConstraintLayout infoLayout;

    @NonNull
    public final ConstraintLayout priceLayout;

    @NonNull
    public final ConstraintLayout stockLayout;

    @NonNull
    public final ImageView profileImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView discountText;

    @NonNull
    public final View divider;

    /**
     * Four TextView and three ConstraintLayout parameters share types, so their order is checked
     * only by position; bind must pass title, subtitle, price and discount in that sequence.
     */
    private LayoutShoppingLiveViewerBannerBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull ImageView imageView,
            @NonNull ImageView imageView2,
            @NonNull ConstraintLayout constraintLayout2,
            @NonNull ConstraintLayout constraintLayout3,
            @NonNull ConstraintLayout constraintLayout4,
            @NonNull TextView textView,
            @NonNull TextView textView2,
            @NonNull TextView textView3,
            @NonNull TextView textView4,
            @NonNull View view
    ) {
        rootLayout = constraintLayout;
        coverImage = imageView;
        profileImage = imageView2;
        infoLayout = constraintLayout2;
        priceLayout = constraintLayout3;
        stockLayout = constraintLayout4;
        titleText = textView;
        subtitleText = textView2;
        priceText = textView3;
        discountText = textView4;
        divider = view;
    }

    @NonNull
    public static LayoutShoppingLiveViewerBannerBinding bind(@NonNull View view) {
        // Lookups run p4, q4, L6, M6, Ge, He, Je, Ke, Lh; id is updated before each one so the
        // exception names the first missing child.
        int id = R.id.p4;
        ImageView coverImage = (ImageView) ViewBindings.findChildViewById(view, id);
        if (coverImage != null) {
            id = R.id.q4;
            ImageView profileImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (profileImage != null) {
                // the root view itself also serves as the info layout
                ConstraintLayout infoLayout = (ConstraintLayout) view;
                id = R.id.L6;
                ConstraintLayout priceLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (priceLayout != null) {
                    id = R.id.M6;
                    ConstraintLayout stockLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (stockLayout != null) {
                        id = R.id.Ge;
                        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (titleText != null) {
                            id = R.id.He;
                            TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (subtitleText != null) {
                                // For example, if Je is absent, the chain stops here with id equal
                                // to Je, and Ke and Lh are never searched.
                                id = R.id.Je;
                                TextView priceText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (priceText != null) {
                                    id = R.id.Ke;
                                    TextView discountText = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (discountText != null) {
                                        id = R.id.Lh;
                                        View divider = ViewBindings.findChildViewById(view, id);
                                        if (divider != null) {
                                            // infoLayout is passed twice, first as the root and
                                            // again as the info layout, which is why getRoot and
                                            // infoLayout return the same object.
                                            return new LayoutShoppingLiveViewerBannerBinding(infoLayout, coverImage, profileImage, infoLayout, priceLayout, stockLayout, titleText, subtitleText, priceText, discountText, divider);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the nine lookups returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutShoppingLiveViewerBannerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerBannerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Parent used for layout params only; when attachToParent is true, viewGroup must be
        // non-null for addView.
        View view = layoutInflater.inflate(R.layout.e1, viewGroup, false);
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
