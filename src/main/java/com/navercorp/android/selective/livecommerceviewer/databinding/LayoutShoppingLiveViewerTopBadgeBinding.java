/*
 * Holds typed references to the six required child views of one inflated view tree whose root is a
 * ConstraintLayout, so callers skip repeated lookups. Either inflate overload turns R.layout.h2
 * into a view and passes it to bind. A caller can also hand bind a view that is already inflated.
 * bind fetches the children by id in a fixed order and builds the final, immutable holder only
 * once all six are found. The first child not found stops the search with an exception that names
 * its resource.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerTopBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final CardView badgeCard;

  @NonNull
  public final LottieAnimationView badgeAnimation;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final ViewStub badgeStub;

  private LayoutShoppingLiveViewerTopBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView badgeImage, @NonNull ImageView badgeIcon,
      @NonNull CardView badgeCard, @NonNull LottieAnimationView badgeAnimation,
      @NonNull TextView badgeText, @NonNull ViewStub badgeStub) {
    this.rootView = rootView;
    this.badgeImage = badgeImage;
    this.badgeIcon = badgeIcon;
    this.badgeCard = badgeCard;
    this.badgeAnimation = badgeAnimation;
    this.badgeText = badgeText;
    this.badgeStub = badgeStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShoppingLiveViewerTopBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params from a container, and the root is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerTopBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching is
    // always false here; any attaching is done on the next line, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.h2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerTopBadgeBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed: if
      // badgeImage and badgeIcon resolve but badgeCard does not, id is R.id.m8 and the message
      // names that resource.
      id = R.id.K4;
      AppCompatImageView badgeImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.u6;
      ImageView badgeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.m8;
      CardView badgeCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (badgeCard == null) {
        break missingId;
      }

      id = R.id.H8;
      LottieAnimationView badgeAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (badgeAnimation == null) {
        break missingId;
      }

      id = R.id.vh;
      TextView badgeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.Pi;
      ViewStub badgeStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (badgeStub == null) {
        break missingId;
      }

      // The cast expects the layout's top element to be a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new LayoutShoppingLiveViewerTopBadgeBinding((ConstraintLayout) rootView, badgeImage,
          badgeIcon, badgeCard, badgeAnimation, badgeText, badgeStub);
    }
    // Reached only by a break, which turns the numeric id that failed into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
