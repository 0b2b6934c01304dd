/*
 * Binds a layout under a ConstraintLayout root with an ImageView, a TextView, a
 * LottieAnimationView and a nested ConstraintLayout, each exposed as a public final field. bind()
 * resolves the four children in order and stops at the first missing id, throwing a
 * NullPointerException that names it. inflate() builds the tree from its layout resource, adds it
 * to a parent only on request, and then runs bind().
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

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLiveViewerPipShoppingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  /**
   * Looked up by R.id.xi under the root, so it is a different object from rootView even though
   * both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  private LayoutLiveViewerPipShoppingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textView, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
    this.lottieAnimationView = lottieAnimationView;
    this.constraintLayout = constraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveViewerPipShoppingBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and is reported below.
    int id;
    missingId: {
      // id tracks the current lookup. If the TextView is the first one missing, id is R.id.kg at
      // the break, and the Lottie and nested layout lookups are skipped.
      id = R.id.n6;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.kg;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }
      // This is the same id the other Lottie bindings use; each binding searches only under its
      // own root.
      id = R.id.ki;
      LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }
      id = R.id.xi;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }
      // All four children exist here. The root cast to ConstraintLayout is the last check, and it
      // throws ClassCastException on a mismatch.
      return new LayoutLiveViewerPipShoppingBinding((ConstraintLayout) rootView, imageView, textView, lottieAnimationView, constraintLayout);
    }
    // Reached only through a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutLiveViewerPipShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root has no container layout params yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveViewerPipShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater returns this layout's own root for bind() to cast.
    View root = inflater.inflate(R.layout.M0, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
