/*
 * Binds a LinearLayout-rooted tree inflated from R.layout.o3 that holds two children, both
 * ShoppingLiveCustomDoubleTapEffectView. bind looks up both children by id and casts them to that
 * class. It builds the holder when both are present and otherwise throws with the name of the id
 * that was absent.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomDoubleTapEffectView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrismplayerDoubleTapViewShoppingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShoppingLiveCustomDoubleTapEffectView leftEffect;

  @NonNull
  public final ShoppingLiveCustomDoubleTapEffectView rightEffect;

  private PrismplayerDoubleTapViewShoppingBinding(@NonNull LinearLayout rootView,
      @NonNull ShoppingLiveCustomDoubleTapEffectView leftEffect,
      @NonNull ShoppingLiveCustomDoubleTapEffectView rightEffect) {
    this.rootView = rootView;
    this.leftEffect = leftEffect;
    this.rightEffect = rightEffect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrismplayerDoubleTapViewShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrismplayerDoubleTapViewShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.o3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrismplayerDoubleTapViewShoppingBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // The left child is looked up first, so if both ids are absent the message names R.id.t8.
      id = R.id.t8;
      ShoppingLiveCustomDoubleTapEffectView leftEffect = (ShoppingLiveCustomDoubleTapEffectView) ViewBindings.findChildViewById(rootView, id);
      if (leftEffect == null) {
        break missingId;
      }

      id = R.id.yb;
      ShoppingLiveCustomDoubleTapEffectView rightEffect = (ShoppingLiveCustomDoubleTapEffectView) ViewBindings.findChildViewById(rootView, id);
      if (rightEffect == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout; any other type throws
      // ClassCastException.
      return new PrismplayerDoubleTapViewShoppingBinding((LinearLayout) rootView, leftEffect,
          rightEffect);
    }
    // id still holds the lookup that failed; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
