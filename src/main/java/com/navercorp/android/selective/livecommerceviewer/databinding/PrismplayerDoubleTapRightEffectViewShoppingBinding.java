/*
 * Binds a FrameLayout-rooted tree inflated from R.layout.m3 and holds four ImageViews and a
 * TextView. It looks up the same ids, in the same order, as
 * PrismplayerDoubleTapLeftEffectViewShoppingBinding, and the layout it inflates is the only
 * difference between the two. bind returns the holder once every child is found, and otherwise
 * throws with the name of the first id that is absent.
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

public final class PrismplayerDoubleTapRightEffectViewShoppingBinding implements ViewBinding {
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

  private PrismplayerDoubleTapRightEffectViewShoppingBinding(@NonNull FrameLayout rootView,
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
  public static PrismplayerDoubleTapRightEffectViewShoppingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrismplayerDoubleTapRightEffectViewShoppingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from the parent at inflate time; attaching happens on the next line
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.m3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrismplayerDoubleTapRightEffectViewShoppingBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first absent id; if only R.id.pe is absent, the
      // other four are found first and the message then names R.id.pe.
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

      // This is reached only after all five children are found; the root must be a FrameLayout or
      // the cast throws.
      return new PrismplayerDoubleTapRightEffectViewShoppingBinding((FrameLayout) rootView,
          effectIcon, effectLabel, effectImageOne, effectImageTwo, effectImageThree);
    }
    // Turns the id that failed, still held in id, into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
