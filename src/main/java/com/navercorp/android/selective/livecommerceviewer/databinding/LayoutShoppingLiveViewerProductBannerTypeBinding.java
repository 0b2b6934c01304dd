/*
 * Binds layout M1 to typed fields for a banner variant with the same children as the L1 binding
 * plus one extra layout found under j7. Both inflate overloads create the root and delegate to
 * bind, which is also the entry point for a view that was already inflated. bind searches for
 * every required child by id in a fixed order, and the first absent one ends the search with a
 * NullPointerException carrying that id's resource name. The resulting holder keeps only final
 * references. containerLayout is the root view itself, not a looked-up child.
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

public final class LayoutShoppingLiveViewerProductBannerTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView bannerImage;

  /**
   * Holds the cast root view, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ConstraintLayout priceLayout;

  /**
   * Filled from the j7 lookup. This is the one child the L1 banner binding does not require.
   */
  @NonNull
  public final ConstraintLayout extraLayout;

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

  private LayoutShoppingLiveViewerProductBannerTypeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView bannerImage, @NonNull ConstraintLayout containerLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout infoLayout,
      @NonNull ConstraintLayout priceLayout, @NonNull ConstraintLayout extraLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView priceText,
      @NonNull TextView discountText, @NonNull View divider) {
    this.rootLayout = rootLayout;
    this.bannerImage = bannerImage;
    this.containerLayout = containerLayout;
    this.contentLayout = contentLayout;
    this.infoLayout = infoLayout;
    this.priceLayout = priceLayout;
    this.extraLayout = extraLayout;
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
  public static LayoutShoppingLiveViewerProductBannerTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root carries no LayoutParams from a container and is
    // left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerProductBannerTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply LayoutParams while the method still
    // returns the layout's own root, which then goes to bind.
    View root = inflater.inflate(R.layout.M1, parent, false);
    // addView runs only on request, and in that case parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerProductBannerTypeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // id is updated before every search so the code after this labelled block knows which lookup
    // failed. For example, a root lacking only j7 passes p4, K6, L6 and M6, then breaks with id
    // equal to j7.
    missingId: {
      id = R.id.p4;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      // Cast after the first lookup, so a root of another type is reported as a missing p4 if that
      // child is absent, and as a ClassCastException otherwise.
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

      // Checked between M6 and Ge. A layout lacking several required ids is reported by the
      // earliest one in this order.
      id = R.id.j7;
      ConstraintLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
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

      // rootLayout and the cast root are the same object, so containerLayout and getRoot refer to
      // one view.
      return new LayoutShoppingLiveViewerProductBannerTypeBinding((ConstraintLayout) rootView,
          bannerImage, rootLayout, contentLayout, infoLayout, priceLayout, extraLayout, titleText,
          subtitleText, priceText, discountText, divider);
    }
    // Reached only through a break. The numeric id becomes a readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
