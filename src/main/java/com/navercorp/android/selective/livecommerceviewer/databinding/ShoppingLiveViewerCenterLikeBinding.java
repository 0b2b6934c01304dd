/*
 * Binds a ConstraintLayout-rooted tree inflated from R.layout.E3 and exposes its single required
 * child, a LottieAnimationView. bind returns the holder if that child is found, and otherwise
 * throws with the child's resource name.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShoppingLiveViewerCenterLikeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView likeAnimation;

  private ShoppingLiveViewerCenterLikeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView likeAnimation) {
    this.rootView = rootView;
    this.likeAnimation = likeAnimation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingLiveViewerCenterLikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingLiveViewerCenterLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is a separate step, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.E3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingLiveViewerCenterLikeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      // With one lookup, the exception below can only ever name R.id.pi.
      id = R.id.pi;
      LottieAnimationView likeAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (likeAnimation == null) {
        break missingId;
      }

      // The root is cast without a check and must be a ConstraintLayout.
      return new ShoppingLiveViewerCenterLikeBinding((ConstraintLayout) rootView, likeAnimation);
    }
    // Reached only through the break, when the animation view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
