/*
 * Binds R.layout.j1: a FrameLayout root holding one LottieAnimationView found by R.id.oi. The
 * inflate overloads inflate the layout and call bind. bind builds the binding when the animation
 * view exists and throws a NullPointerException with the id's resource name when it does not. The
 * binding does not start, configure or load any animation.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;

/**
 * Instance fields are final and set once, so the binding stays valid for as long as its view tree
 * keeps these views.
 */
public final class LayoutShoppingLiveViewerBrandDayLandingLottieBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  private LayoutShoppingLiveViewerBrandDayLandingLottieBinding(@NonNull FrameLayout rootLayout,
      @NonNull LottieAnimationView lottieAnimation) {
    this.rootLayout = rootLayout;
    this.lottieAnimation = lottieAnimation;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutShoppingLiveViewerBrandDayLandingLottieBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerBrandDayLandingLottieBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params during inflation; attaching happens afterwards through
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.j1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerBrandDayLandingLottieBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the missing child view.
    int id;
    missingId: {
      // If this id is absent, id keeps R.id.oi for the message below.
      id = R.id.oi;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      // Only reached with a non-null animation view; the cast requires the root to be a
      // FrameLayout.
      return new LayoutShoppingLiveViewerBrandDayLandingLottieBinding((FrameLayout) rootView,
          lottieAnimation);
    }
    // getResourceName turns the numeric id into a readable name, so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
