/*
 * Binds the small tip layout, either inflated on its own from R.layout.a2 or bound to a view found
 * inside the short-clip binding. bind looks up the two required children first and only then casts
 * the root, which also serves as the vShortClipTip field. A missing child throws
 * NullPointerException naming its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.selective.livecommerceviewer.R;

public final class LayoutShoppingLiveViewerShortClipRecommendTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRecommendTipArrow;

  @NonNull
  public final TextView txtRecommendTipProduct;

  /**
   * Same object as rootView; bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout vShortClipTip;

  private LayoutShoppingLiveViewerShortClipRecommendTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRecommendTipArrow, @NonNull TextView txtRecommendTipProduct,
      @NonNull ConstraintLayout vShortClipTip) {
    this.rootView = rootView;
    this.ivRecommendTipArrow = ivRecommendTipArrow;
    this.txtRecommendTipProduct = txtRecommendTipProduct;
    this.vShortClipTip = vShortClipTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShoppingLiveViewerShortClipRecommendTipBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerShortClipRecommendTipBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.a2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerShortClipRecommendTipBinding bind(@NonNull View rootView) {
    int id;
    // Any missing required view leaves the block with its id for the error below.
    missingId: {
      // Lookups search only below rootView, so the two ids must belong to children of the tip
      // root.
      id = R.id.H5;
      ImageView ivRecommendTipArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommendTipArrow == null) {
        break missingId;
      }

      id = R.id.Ne;
      TextView txtRecommendTipProduct = ViewBindings.findChildViewById(rootView, id);
      if (txtRecommendTipProduct == null) {
        break missingId;
      }

      // Cast after the lookups, so a non-ConstraintLayout root throws ClassCastException only once
      // both children are found. When called from the short-clip binding, rootView is the view
      // found there under R.id.Fi.
      ConstraintLayout vShortClipTip = (ConstraintLayout) rootView;

      return new LayoutShoppingLiveViewerShortClipRecommendTipBinding(vShortClipTip,
          ivRecommendTipArrow, txtRecommendTipProduct, vShortClipTip);
    }
    // Reached only by a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
