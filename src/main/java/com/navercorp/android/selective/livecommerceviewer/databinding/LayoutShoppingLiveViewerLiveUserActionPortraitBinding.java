/*
 * Binds the portrait user-action layout and exposes six image views, two ConstraintLayouts, two
 * text views and a Lottie animation view as final typed fields. Both inflate overloads end in
 * bind, which checks the eleven children one after another and builds the binding only when none
 * is null. Several child IDs (A4, Q4, R4, o6, Ue, Ef, ni, Oi) are also used by the landscape
 * binding. Here they sit in different field positions, with A4 bound as image2 rather than image1.
 * This class is also bound as the nested child of LayoutShoppingLiveViewerLiveUserActionBinding,
 * which passes in an existing view rather than inflating.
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

public final class LayoutShoppingLiveViewerLiveUserActionPortraitBinding implements ViewBinding {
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
  public final ImageView image5;

  @NonNull
  public final ImageView image6;

  @NonNull
  public final ConstraintLayout frame;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Private, so instances are built only by bind after every lookup succeeds; getRoot returns the
   * stored root, not any of the named children.
   */
  private LayoutShoppingLiveViewerLiveUserActionPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull ImageView image3, @NonNull ImageView image4,
      @NonNull ImageView image5, @NonNull ImageView image6, @NonNull ConstraintLayout frame, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull LottieAnimationView animation, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.frame = frame;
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
  public static LayoutShoppingLiveViewerLiveUserActionPortraitBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerLiveUserActionPortraitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to inflate, which always gets false; when it is true the root
    // is added by hand afterwards, so bind still sees the inflated view itself.
    View root = inflater.inflate(R.layout.A1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerLiveUserActionPortraitBinding bind(@NonNull View rootView) {

    // id is set before every lookup and keeps its last value when the chain stops. For example, if
    // image1 through image6 are found but frame is null, id is R.id.L7 and the exception names
    // that resource.
    int id;
    // The labeled block holds the happy path; only a null lookup falls through to the failure code
    // after it.
    missingId: {
      id = R.id.m4;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 != null) {
        id = R.id.A4;
        ImageView image2 = ViewBindings.findChildViewById(rootView, id);
        if (image2 != null) {
          id = R.id.Q4;
          ImageView image3 = ViewBindings.findChildViewById(rootView, id);
          if (image3 != null) {
            id = R.id.R4;
            ImageView image4 = ViewBindings.findChildViewById(rootView, id);
            if (image4 != null) {
              id = R.id.L5;
              ImageView image5 = ViewBindings.findChildViewById(rootView, id);
              if (image5 != null) {
                id = R.id.o6;
                ImageView image6 = ViewBindings.findChildViewById(rootView, id);
                if (image6 != null) {
                  id = R.id.L7;
                  ConstraintLayout frame = ViewBindings.findChildViewById(rootView, id);
                  if (frame != null) {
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
                            // The arguments must follow the constructor's parameter order; because
                            // frame and container are both ConstraintLayout, swapping them would
                            // still compile but bind the wrong views.
                            return new LayoutShoppingLiveViewerLiveUserActionPortraitBinding((ConstraintLayout) rootView, image1, image2, image3, image4, image5, image6, frame, text1, text2, animation, container);
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Any null along the chain ends up here, with id naming the lookup that failed.
      break missingId;
    }
    // The numeric ID is turned into its resource name so the message identifies the view that
    // could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
