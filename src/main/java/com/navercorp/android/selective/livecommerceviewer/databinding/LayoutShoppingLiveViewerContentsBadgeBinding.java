/*
 * Binds R.layout.l1: a ConstraintLayout root with a TextView found by R.id.vh and a
 * LottieAnimationView found by R.id.mi. Both inflate overloads end in bind, which looks up the
 * text first and the animation second. It constructs the binding only when both exist. If either
 * is missing, bind throws a NullPointerException naming the first absent id in that order.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;

/**
 * All three references are final and non-null once bind returns.
 */
public final class LayoutShoppingLiveViewerContentsBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView contentsText;

  @NonNull
  public final LottieAnimationView badgeAnimation;

  private LayoutShoppingLiveViewerContentsBadgeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView contentsText, @NonNull LottieAnimationView badgeAnimation) {
    this.rootLayout = rootLayout;
    this.contentsText = contentsText;
    this.badgeAnimation = badgeAnimation;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutShoppingLiveViewerContentsBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerContentsBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached during inflation so bind receives this layout's own root; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.l1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerContentsBadgeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is reassigned before each lookup, so a break leaves it pointing at the view that was not
    // found.
    missingId: {
      id = R.id.vh;
      TextView contentsText = ViewBindings.findChildViewById(rootView, id);
      if (contentsText == null) {
        break missingId;
      }

      // Checked only after the text view was found; if both are missing, R.id.vh is the one
      // reported.
      id = R.id.mi;
      LottieAnimationView badgeAnimation = ViewBindings.findChildViewById(rootView, id);
      if (badgeAnimation == null) {
        break missingId;
      }

      // Reached with both children non-null; the root must be a ConstraintLayout for this cast.
      return new LayoutShoppingLiveViewerContentsBadgeBinding((ConstraintLayout) rootView,
          contentsText, badgeAnimation);
    }
    // Converts the stored id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
