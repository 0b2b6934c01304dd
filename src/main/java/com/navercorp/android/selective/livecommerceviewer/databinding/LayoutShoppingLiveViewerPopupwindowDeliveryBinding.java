/*
 * Binds a popup layout whose root is a CardView holding two image views, two inner
 * ConstraintLayouts, two text views and a Space. The inflate overloads end in bind, which first
 * casts the root to CardView and then looks up the seven children in a fixed order. It returns the
 * binding only when every lookup succeeds and otherwise throws with the missing resource name.
 * Both rootView and card hold the same view, since card is taken from the root rather than found
 * by ID.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerPopupwindowDeliveryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final AppCompatImageView image1;

  @NonNull
  public final AppCompatImageView image2;

  @NonNull
  public final ConstraintLayout container1;

  @NonNull
  public final ConstraintLayout container2;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final AppCompatTextView text2;

  @NonNull
  public final Space spacer;

  /**
   * Private, so instances are created only by bind; rootView and card are passed the same
   * CardView.
   */
  private LayoutShoppingLiveViewerPopupwindowDeliveryBinding(@NonNull CardView rootView,
      @NonNull CardView card, @NonNull AppCompatImageView image1, @NonNull AppCompatImageView image2,
      @NonNull ConstraintLayout container1, @NonNull ConstraintLayout container2,
      @NonNull AppCompatTextView text1, @NonNull AppCompatTextView text2, @NonNull Space spacer) {
    this.rootView = rootView;
    this.card = card;
    this.image1 = image1;
    this.image2 = image2;
    this.container1 = container1;
    this.container2 = container2;
    this.text1 = text1;
    this.text2 = text2;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShoppingLiveViewerPopupwindowDeliveryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflate with a null parent, leaving it to the caller to attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerPopupwindowDeliveryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to inflate, which always gets false; the root is added by hand
    // when asked, so bind still receives the inflated view.
    View root = inflater.inflate(R.layout.F1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerPopupwindowDeliveryBinding bind(@NonNull View rootView) {
    // This cast happens before any lookup, so a root that is not a CardView throws
    // ClassCastException before the missing-view checks run; card needs no null check because it
    // is the root itself.
    CardView card = (CardView) rootView;

    // id is updated before each lookup. For example, if everything through text2 is found but the
    // spacer is null, id equals R.id.Yh and the message names that resource.
    int id;
    missingId: {
      id = R.id.C4;
      AppCompatImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 != null) {
        id = R.id.D4;
        AppCompatImageView image2 = ViewBindings.findChildViewById(rootView, id);
        if (image2 != null) {
          id = R.id.c7;
          ConstraintLayout container1 = ViewBindings.findChildViewById(rootView, id);
          if (container1 != null) {
            id = R.id.d7;
            ConstraintLayout container2 = ViewBindings.findChildViewById(rootView, id);
            if (container2 != null) {
              id = R.id.af;
              AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
              if (text1 != null) {
                id = R.id.bf;
                AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
                if (text2 != null) {
                  id = R.id.Yh;
                  Space spacer = ViewBindings.findChildViewById(rootView, id);
                  if (spacer != null) {
                    // rootView is cast to CardView again for the root field, so the root and card
                    // arguments are the same object.
                    return new LayoutShoppingLiveViewerPopupwindowDeliveryBinding((CardView) rootView, card, image1, image2, container1, container2, text1, text2, spacer);
                  }
                }
              }
            }
          }
        }
      }
      // Any null lookup ends up here, with id naming the failed child.
      break missingId;
    }
    // Converts the numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
