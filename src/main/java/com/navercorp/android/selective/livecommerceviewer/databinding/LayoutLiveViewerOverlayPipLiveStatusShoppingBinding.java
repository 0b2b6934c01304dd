/*
 * Binds a small layout of two ImageViews, a TextView and a nested ConstraintLayout under a
 * ConstraintLayout root. bind() runs both on roots this class inflates and, from
 * LayoutLiveViewerOverlayPipShoppingBinding, on a view found inside that larger layout. In both
 * cases it checks the four children in order and throws on the first absent id. The resulting
 * binding holds only references to views that are already in the tree.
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

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLiveViewerOverlayPipLiveStatusShoppingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView;

  /**
   * Separate from rootView: this field comes from an id lookup under the root, while rootView is
   * the cast root itself.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  private LayoutLiveViewerOverlayPipLiveStatusShoppingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull TextView textView,
      @NonNull ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.textView = textView;
    this.constraintLayout = constraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveViewerOverlayPipLiveStatusShoppingBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and is reported below.
    int id;
    missingId: {
      // id records the lookup in progress. If the text view is the first one missing, id equals
      // R.id.jg at the break.
      id = R.id.y5;
      ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }
      id = R.id.D5;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }
      id = R.id.jg;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }
      id = R.id.Ji;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }
      // All four children were found. The root must also be a ConstraintLayout, or this cast
      // throws ClassCastException.
      return new LayoutLiveViewerOverlayPipLiveStatusShoppingBinding((ConstraintLayout) rootView, imageView1, imageView2, textView, constraintLayout);
    }
    // When this method is reached through the picture-in-picture overlay binding, the exception
    // propagates out of that binding's bind() unchanged and names this inner id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutLiveViewerOverlayPipLiveStatusShoppingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveViewerOverlayPipLiveStatusShoppingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflater returns this layout's root rather than parent.
    View root = inflater.inflate(R.layout.J0, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
