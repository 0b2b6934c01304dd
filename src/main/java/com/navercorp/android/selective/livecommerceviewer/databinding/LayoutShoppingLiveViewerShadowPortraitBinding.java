/*
 * Holds typed references to one layout's root ConstraintLayout and six of its descendants: a
 * ConstraintLayout, a Space and four Views. inflate loads the layout resource and then delegates
 * to bind, and bind also accepts any view inflated elsewhere. bind looks up each child by id in
 * declaration order and returns a binding only if all six are present. When one is missing it
 * throws with that id's resource name, and the lookups after it are never made.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Uses the same six ids as the landscape binding, so bind on either class succeeds for any
 * ConstraintLayout root that contains them; only the inflated layout resource differs.
 */
public final class LayoutShoppingLiveViewerShadowPortraitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutShadowPortrait;

  @NonNull
  public final Space spaceShadowPortrait;

  /**
   * Declared as View, so bind accepts whatever view type the layout places under this id.
   */
  @NonNull
  public final View viewShadowPortraitLeft;

  @NonNull
  public final View viewShadowPortraitRightBottom;

  @NonNull
  public final View viewShadowPortraitRightCenter;

  @NonNull
  public final View viewShadowPortraitRightTop;

  private LayoutShoppingLiveViewerShadowPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutShadowPortrait, @NonNull Space spaceShadowPortrait,
      @NonNull View viewShadowPortraitLeft, @NonNull View viewShadowPortraitRightBottom,
      @NonNull View viewShadowPortraitRightCenter, @NonNull View viewShadowPortraitRightTop) {
    this.rootView = rootView;
    this.layoutShadowPortrait = layoutShadowPortrait;
    this.spaceShadowPortrait = spaceShadowPortrait;
    this.viewShadowPortraitLeft = viewShadowPortraitLeft;
    this.viewShadowPortraitRightBottom = viewShadowPortraitRightBottom;
    this.viewShadowPortraitRightCenter = viewShadowPortraitRightCenter;
    this.viewShadowPortraitRightTop = viewShadowPortraitRightTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent supplied, the root's layout params from the resource are discarded, and the
   * caller is left to attach the view.
   */
  @NonNull
  public static LayoutShoppingLiveViewerShadowPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerShadowPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root, not the parent,
    // which bind then casts and searches.
    View root = inflater.inflate(R.layout.X1, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerShadowPortraitBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Example: if R.id.Ph is missing, id is left at R.id.Ph when the block is exited, the first
      // two views have already been found, and the three lookups after it never happen.
      id = R.id.U6;
      ConstraintLayout layoutShadowPortrait = ViewBindings.findChildViewById(rootView, id);
      if (layoutShadowPortrait == null) {
        break missingId;
      }

      id = R.id.dd;
      Space spaceShadowPortrait = ViewBindings.findChildViewById(rootView, id);
      if (spaceShadowPortrait == null) {
        break missingId;
      }

      id = R.id.Ph;
      View viewShadowPortraitLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowPortraitLeft == null) {
        break missingId;
      }

      id = R.id.vi;
      View viewShadowPortraitRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowPortraitRightBottom == null) {
        break missingId;
      }

      id = R.id.wi;
      View viewShadowPortraitRightCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowPortraitRightCenter == null) {
        break missingId;
      }

      id = R.id.mj;
      View viewShadowPortraitRightTop = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowPortraitRightTop == null) {
        break missingId;
      }

      // Only reached after all six lookups succeed; a root that is not a ConstraintLayout still
      // throws ClassCastException on this cast.
      return new LayoutShoppingLiveViewerShadowPortraitBinding((ConstraintLayout) rootView,
          layoutShadowPortrait, spaceShadowPortrait, viewShadowPortraitLeft,
          viewShadowPortraitRightBottom, viewShadowPortraitRightCenter, viewShadowPortraitRightTop);
    }
    // The id at the break always belongs to the first missing child, so that is the only one the
    // error reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
