/*
 * Gives typed access to a coupon item layout whose root is a FrameLayout, unlike the
 * ConstraintLayout roots of its sibling bindings. The root wraps an image view, a ConstraintLayout
 * and five text views. inflate builds the tree from layout X3 and hands it to bind, which finds
 * the seven children in order and builds the instance only when none is missing. Otherwise bind
 * throws, naming the first absent id.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewholderShoppingLiveCouponShoppingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout couponLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final TextView fifthTextView;

  private ViewholderShoppingLiveCouponShoppingBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageView, @NonNull ConstraintLayout couponLayout,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView, @NonNull TextView fourthTextView,
      @NonNull TextView fifthTextView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.couponLayout = couponLayout;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderShoppingLiveCouponShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no layout parameters are made for the root, so its XML sizing attributes
    // take effect only once some container sets them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderShoppingLiveCouponShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching so the root's layout parameters match that
    // parent; the manual addView below attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.X3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderShoppingLiveCouponShoppingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each assignment to id comes before its lookup, so a break always carries the id that
      // failed: with b7 and gf both absent, the error names b7.
      id = R.id.V4;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // couponLayout is the ConstraintLayout found by id b7 inside the FrameLayout root, not the
      // root itself.
      id = R.id.b7;
      ConstraintLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.Ve;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.We;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.ff;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.gf;
      TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.rh;
      TextView fifthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifthTextView == null) {
        break missingId;
      }

      // A layout whose root is not a FrameLayout fails here with a ClassCastException.
      return new ViewholderShoppingLiveCouponShoppingBinding((FrameLayout) rootView, imageView,
          couponLayout, firstTextView, secondTextView, thirdTextView, fourthTextView,
          fifthTextView);
    }
    // Converts the saved integer id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
