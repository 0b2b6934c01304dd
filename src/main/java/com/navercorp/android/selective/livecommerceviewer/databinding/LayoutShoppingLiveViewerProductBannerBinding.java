/*
 * Binds layout L1 to typed fields, so callers reach the banner's image, text and layout children
 * without repeated lookups. Both inflate overloads produce the root view and pass it to bind, and
 * bind also works on a view inflated elsewhere. bind looks up each required child by id in a fixed
 * order and builds the holder, whose fields are all final. The first id that cannot be found stops
 * the lookups and surfaces as a NullPointerException naming that id's resource. containerLayout is
 * not a separate child: it holds the root itself.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.selective.livecommerceviewer.R;

public final class LayoutShoppingLiveViewerProductBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView bannerImage;

  /**
   * Same object as rootLayout, because bind passes the cast root view in this slot rather than a
   * looked-up child.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ConstraintLayout priceLayout;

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

  private LayoutShoppingLiveViewerProductBannerBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView bannerImage, @NonNull ConstraintLayout containerLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout infoLayout,
      @NonNull ConstraintLayout priceLayout, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView priceText, @NonNull TextView discountText, @NonNull View divider) {
    this.rootLayout = rootLayout;
    this.bannerImage = bannerImage;
    this.containerLayout = containerLayout;
    this.contentLayout = contentLayout;
    this.infoLayout = infoLayout;
    this.priceLayout = priceLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.discountText = discountText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutShoppingLiveViewerProductBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build the root's LayoutParams from,
    // so the caller must add the returned root to a parent and size it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerProductBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies LayoutParams. Attaching happens
    // separately below, which keeps the returned view the layout root rather than the parent.
    View root = inflater.inflate(R.layout.L1, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerProductBannerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each step sets id before its search, so on a break id still names the view that was absent.
    // For example, if p4 is found but K6 is not, the exception names K6's resource.
    missingId: {
      id = R.id.p4;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      // The cast comes after the p4 lookup. A root that is not a ConstraintLayout therefore throws
      // ClassCastException here only once p4 has been found; if p4 is absent, the missing-view
      // error is reported first.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.K6;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.L6;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.M6;
      ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.Ge;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.He;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.Je;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.Ke;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.Lh;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is passed twice, first as the binding root and again, via rootLayout, as
      // containerLayout.
      return new LayoutShoppingLiveViewerProductBannerBinding((ConstraintLayout) rootView,
          bannerImage, rootLayout, contentLayout, infoLayout, priceLayout, titleText, subtitleText,
          priceText, discountText, divider);
    }
    // getResourceName turns the numeric id into its full package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
