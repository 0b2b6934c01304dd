/*
 * Binds the landscape user-action layout and exposes four image views, two text views, a Lottie
 * animation view and an inner ConstraintLayout as final typed fields. Each inflate overload calls
 * bind, which looks up the eight children in a fixed order inside nested null checks and returns
 * only when every one is found. The first child that cannot be found ends the chain, and its
 * resource name goes into a NullPointerException. The constructor is private, so every instance
 * comes from bind.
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

public final class LayoutShoppingLiveViewerLiveUserActionLandscapeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Private so that an instance exists only after bind has found every child; the root is kept
   * apart from the named children and is what getRoot returns.
   */
  private LayoutShoppingLiveViewerLiveUserActionLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull ImageView image3, @NonNull ImageView image4,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull LottieAnimationView animation,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.text1 = text1;
    this.text2 = text2;
    this.animation = animation;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShoppingLiveViewerLiveUserActionLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, so the returned root has no parent and gets no
    // layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerLiveUserActionLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and calling addView afterwards keeps the parent's layout params on the
    // view while the inflated root, not the parent, goes to bind.
    View root = inflater.inflate(R.layout.z1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerLiveUserActionLandscapeBinding bind(@NonNull View rootView) {

    // id tracks the lookup in progress. For example, if image1 and image2 resolve but image3 is
    // null, id still equals R.id.R4 when the block is left, so the message names that resource.
    int id;
    missingId: {
      id = R.id.A4;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 != null) {
        id = R.id.Q4;
        ImageView image2 = ViewBindings.findChildViewById(rootView, id);
        if (image2 != null) {
          id = R.id.R4;
          ImageView image3 = ViewBindings.findChildViewById(rootView, id);
          if (image3 != null) {
            id = R.id.o6;
            ImageView image4 = ViewBindings.findChildViewById(rootView, id);
            if (image4 != null) {
              id = R.id.Ue;
              TextView text1 = ViewBindings.findChildViewById(rootView, id);
              if (text1 != null) {
                id = R.id.Ef;
                TextView text2 = ViewBindings.findChildViewById(rootView, id);
                if (text2 != null) {
                  id = R.id.ni;
                  LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
                  if (animation != null) {
                    id = R.id.Oi;
                    ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
                    if (container != null) {
                      // The cast requires the layout root to be a ConstraintLayout; any other root
                      // type fails here with ClassCastException instead of the missing-view
                      // message.
                      return new LayoutShoppingLiveViewerLiveUserActionLandscapeBinding((ConstraintLayout) rootView, image1, image2, image3, image4, text1, text2, animation, container);
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Reached when any lookup returns null; leaving the block leads straight to the shared
      // throw.
      break missingId;
    }
    // Resolved only on failure, so a successful bind never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
