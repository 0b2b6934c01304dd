/*
 * Binds a FrameLayout-rooted tree inflated from R.layout.k3 and holds five required children: four
 * ImageViews and one TextView. The inflate overloads create the tree and pass it to bind. bind
 * looks up each child by id in a fixed order and returns the holder only if every lookup succeeds.
 * The first id it cannot find is reported through a NullPointerException that carries its resource
 * name.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrismplayerDoubleTapLeftEffectViewShoppingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView effectIcon;

  @NonNull
  public final TextView effectLabel;

  @NonNull
  public final ImageView effectImageOne;

  @NonNull
  public final ImageView effectImageTwo;

  @NonNull
  public final ImageView effectImageThree;

  private PrismplayerDoubleTapLeftEffectViewShoppingBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView effectIcon, @NonNull TextView effectLabel,
      @NonNull ImageView effectImageOne, @NonNull ImageView effectImageTwo,
      @NonNull ImageView effectImageThree) {
    this.rootView = rootView;
    this.effectIcon = effectIcon;
    this.effectLabel = effectLabel;
    this.effectImageOne = effectImageOne;
    this.effectImageTwo = effectImageTwo;
    this.effectImageThree = effectImageThree;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrismplayerDoubleTapLeftEffectViewShoppingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrismplayerDoubleTapLeftEffectViewShoppingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the parent only gives layout params, so a
    // true flag needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.k3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrismplayerDoubleTapLeftEffectViewShoppingBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // id is stored before each lookup so a break leaves the id that failed in it; if R.id.S0 and
      // R.id.o2 resolve but R.id.i3 does not, the message names R.id.i3 and the last two lookups
      // never run.
      id = R.id.S0;
      ImageView effectIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (effectIcon == null) {
        break missingId;
      }

      id = R.id.o2;
      TextView effectLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (effectLabel == null) {
        break missingId;
      }

      id = R.id.i3;
      ImageView effectImageOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (effectImageOne == null) {
        break missingId;
      }

      id = R.id.jc;
      ImageView effectImageTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (effectImageTwo == null) {
        break missingId;
      }

      id = R.id.pe;
      ImageView effectImageThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (effectImageThree == null) {
        break missingId;
      }

      // All five lookups have passed by this point; the root cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new PrismplayerDoubleTapLeftEffectViewShoppingBinding((FrameLayout) rootView,
          effectIcon, effectLabel, effectImageOne, effectImageTwo, effectImageThree);
    }
    // Only breaks reach this point; the id that failed becomes a resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
