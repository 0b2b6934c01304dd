/*
 * Inflates the shopping product item layout and resolves its thirteen views once: flag, detail,
 * play, pay and discount-mark images, a shadow view, an inner info ConstraintLayout and the
 * discount, price and product texts. A holder then reads them as fields. Both inflate overloads
 * funnel into bind. bind looks the IDs up one by one and constructs the binding only after every
 * lookup succeeds, so a created binding never holds a null view.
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
 * View binding of layout R.layout.viewholder_shopping_product_shopping (the views its item binds, under a ConstraintLayout root).
 */
public final class ViewholderShoppingProductShoppingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivDeliveryFlag;

    @NonNull
    public final ImageView ivDetail;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final ImageView ivItemPlay;

    @NonNull
    public final ImageView ivLoungeFlag;

    @NonNull
    public final ImageView ivNaverPay;

    @NonNull
    public final ImageView ivOutOfStockSoonFlag;

    @NonNull
    public final ImageView ivRepresentProductDiscountMark;

    /**
     * Typed as a plain View, so callers get only View methods; the layout is free to use any view
     * class for this ID.
     */
    @NonNull
    public final View ivShadow;

    /**
     * A nested ConstraintLayout inside the root. It is looked up like any other child, so its own
     * children (the texts below) are found through the root as well.
     */
    @NonNull
    public final ConstraintLayout layoutShoppingProductInfo;

    @NonNull
    public final TextView tvDiscountPercent;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvProductText;

    /**
     * Private: instances come only from bind, which guarantees every argument is non-null.
     */
    private ViewholderShoppingProductShoppingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDeliveryFlag, @NonNull ImageView ivDetail, @NonNull ImageView ivImage, @NonNull ImageView ivItemPlay, @NonNull ImageView ivLoungeFlag, @NonNull ImageView ivNaverPay, @NonNull ImageView ivOutOfStockSoonFlag, @NonNull ImageView ivRepresentProductDiscountMark, @NonNull View ivShadow, @NonNull ConstraintLayout layoutShoppingProductInfo, @NonNull TextView tvDiscountPercent, @NonNull TextView tvPrice, @NonNull TextView tvProductText) {
        this.rootView = rootView;
        this.ivDeliveryFlag = ivDeliveryFlag;
        this.ivDetail = ivDetail;
        this.ivImage = ivImage;
        this.ivItemPlay = ivItemPlay;
        this.ivLoungeFlag = ivLoungeFlag;
        this.ivNaverPay = ivNaverPay;
        this.ivOutOfStockSoonFlag = ivOutOfStockSoonFlag;
        this.ivRepresentProductDiscountMark = ivRepresentProductDiscountMark;
        this.ivShadow = ivShadow;
        this.layoutShoppingProductInfo = layoutShoppingProductInfo;
        this.tvDiscountPercent = tvDiscountPercent;
        this.tvPrice = tvPrice;
        this.tvProductText = tvProductText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewholderShoppingProductShoppingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the root has no container layout params until someone adds
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewholderShoppingProductShoppingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and then added by hand when attachToParent is true. The
        // parent gives layout params, while bind still gets the item root rather than the parent.
        // A null parent is only used with attachToParent false, as in the overload above.
        View root = inflater.inflate(R.layout.viewholder_shopping_product_shopping, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewholderShoppingProductShoppingBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out to the shared error path below, and id keeps the last ID
        // tried. The lookups run alphabetically by ID name, so when several views are missing, the
        // error names the earliest in that order. For example, if iv_image and tv_price are both
        // absent, iv_image is reported.
        missingId: {
            id = R.id.iv_delivery_flag;
            // ViewBindings.findChildViewById searches the views below the root, not the root
            // itself, and returns null when the ID is absent.
            ImageView ivDeliveryFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivDeliveryFlag == null) {
                break missingId;
            }

            id = R.id.iv_detail;
            ImageView ivDetail = ViewBindings.findChildViewById(rootView, id);
            if (ivDetail == null) {
                break missingId;
            }

            id = R.id.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.iv_item_play;
            ImageView ivItemPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivItemPlay == null) {
                break missingId;
            }

            id = R.id.iv_lounge_flag;
            ImageView ivLoungeFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivLoungeFlag == null) {
                break missingId;
            }

            id = R.id.iv_naver_pay;
            ImageView ivNaverPay = ViewBindings.findChildViewById(rootView, id);
            if (ivNaverPay == null) {
                break missingId;
            }

            id = R.id.iv_out_of_stock_soon_flag;
            ImageView ivOutOfStockSoonFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivOutOfStockSoonFlag == null) {
                break missingId;
            }

            id = R.id.iv_represent_product_discount_mark;
            ImageView ivRepresentProductDiscountMark = ViewBindings.findChildViewById(rootView, id);
            if (ivRepresentProductDiscountMark == null) {
                break missingId;
            }

            // The shadow is accepted as any View; only its presence is checked.
            id = R.id.iv_shadow;
            View ivShadow = ViewBindings.findChildViewById(rootView, id);
            if (ivShadow == null) {
                break missingId;
            }

            id = R.id.layout_shopping_product_info;
            ConstraintLayout layoutShoppingProductInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutShoppingProductInfo == null) {
                break missingId;
            }

            id = R.id.tv_discount_percent;
            TextView tvDiscountPercent = ViewBindings.findChildViewById(rootView, id);
            if (tvDiscountPercent == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_product_text;
            TextView tvProductText = ViewBindings.findChildViewById(rootView, id);
            if (tvProductText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout; a layout whose root is another type throws
            // ClassCastException here instead of the NullPointerException below.
            return new ViewholderShoppingProductShoppingBinding((ConstraintLayout) rootView, ivDeliveryFlag, ivDetail, ivImage, ivItemPlay, ivLoungeFlag, ivNaverPay, ivOutOfStockSoonFlag, ivRepresentProductDiscountMark, ivShadow, layoutShoppingProductInfo, tvDiscountPercent, tvPrice, tvProductText);
        }
        // The numeric ID is turned into its resource name so the message identifies the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
