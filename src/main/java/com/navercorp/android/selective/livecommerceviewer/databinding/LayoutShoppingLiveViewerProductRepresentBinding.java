/*
 * Binds layout N1 to typed fields covering three images, three sub-layouts, five text views and a
 * divider, using the AppCompat widget types. The inflate overloads create the root and forward it
 * to bind, which resolves the twelve children by id in a fixed order and returns a holder of final
 * references. The first child whose id cannot be found aborts binding with a NullPointerException
 * naming that id's resource. Unlike the banner bindings, no field besides rootLayout holds the
 * root itself. The root is only cast to ConstraintLayout when the holder is built.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.selective.livecommerceviewer.R;

public final class LayoutShoppingLiveViewerProductRepresentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView thumbnailImage;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * Filled from K6, the id the banner bindings use for contentLayout. Lookups only search within
   * this layout's root, so the name used here does not affect them.
   */
  @NonNull
  public final ConstraintLayout imageLayout;

  /**
   * Filled from j7, the id the banner type binding uses for extraLayout.
   */
  @NonNull
  public final ConstraintLayout textLayout;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView brandText;

  @NonNull
  public final AppCompatTextView originalPriceText;

  @NonNull
  public final AppCompatTextView salePriceText;

  @NonNull
  public final AppCompatTextView discountRateText;

  @NonNull
  public final View divider;

  private LayoutShoppingLiveViewerProductRepresentBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView thumbnailImage, @NonNull AppCompatImageView badgeImage,
      @NonNull AppCompatImageView iconImage, @NonNull ConstraintLayout imageLayout,
      @NonNull ConstraintLayout textLayout, @NonNull ConstraintLayout actionLayout,
      @NonNull AppCompatTextView nameText, @NonNull AppCompatTextView brandText,
      @NonNull AppCompatTextView originalPriceText, @NonNull AppCompatTextView salePriceText,
      @NonNull AppCompatTextView discountRateText, @NonNull View divider) {
    this.rootLayout = rootLayout;
    this.thumbnailImage = thumbnailImage;
    this.badgeImage = badgeImage;
    this.iconImage = iconImage;
    this.imageLayout = imageLayout;
    this.textLayout = textLayout;
    this.actionLayout = actionLayout;
    this.nameText = nameText;
    this.brandText = brandText;
    this.originalPriceText = originalPriceText;
    this.salePriceText = salePriceText;
    this.discountRateText = discountRateText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutShoppingLiveViewerProductRepresentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no container
    // LayoutParams until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerProductRepresentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the method returns the layout root and can hand it to bind,
    // while the parent, when present, still supplies LayoutParams.
    View root = inflater.inflate(R.layout.N1, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerProductRepresentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each lookup assigns id first, so breaking out leaves id on the view that was absent. For
    // example, if v5 through sg all resolve and tg does not, the error names tg's resource.
    missingId: {
      // A typed lookup must find a view of the expected class at runtime, or the assignment throws
      // ClassCastException rather than breaking out.
      id = R.id.v5;
      AppCompatImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.I5;
      AppCompatImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.j6;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.K6;
      ConstraintLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.j7;
      ConstraintLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.K7;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.qg;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.rg;
      AppCompatTextView brandText = ViewBindings.findChildViewById(rootView, id);
      if (brandText == null) {
        break missingId;
      }

      id = R.id.sg;
      AppCompatTextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceText == null) {
        break missingId;
      }

      id = R.id.tg;
      AppCompatTextView salePriceText = ViewBindings.findChildViewById(rootView, id);
      if (salePriceText == null) {
        break missingId;
      }

      id = R.id.ug;
      AppCompatTextView discountRateText = ViewBindings.findChildViewById(rootView, id);
      if (discountRateText == null) {
        break missingId;
      }

      // The divider is looked up last, so a layout missing both an earlier id and ci reports the
      // earlier one.
      id = R.id.ci;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after all twelve children are found. A
      // root of another type therefore fails with ClassCastException only once every lookup has
      // succeeded.
      return new LayoutShoppingLiveViewerProductRepresentBinding((ConstraintLayout) rootView,
          thumbnailImage, badgeImage, iconImage, imageLayout, textLayout, actionLayout, nameText,
          brandText, originalPriceText, salePriceText, discountRateText, divider);
    }
    // getResourceName maps the numeric id to its package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
