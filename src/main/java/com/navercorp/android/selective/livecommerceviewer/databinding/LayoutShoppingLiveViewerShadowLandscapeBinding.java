/*
 * Holds typed references to one layout's root ConstraintLayout and its six children: a nested
 * ConstraintLayout, a Space and four plain Views. inflate reads the layout resource and passes its
 * root to bind, and bind can also be called on a view inflated elsewhere. bind finds each child by
 * id in a fixed order and constructs the binding only when all six exist. Otherwise it throws an
 * exception naming the first id it could not find.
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
 * Its bind looks up exactly the same six ids as the portrait binding, while inflate uses a
 * different layout resource; apart from the field names the two classes behave the same.
 */
public final class LayoutShoppingLiveViewerShadowLandscapeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutShadowLandscape;

  @NonNull
  public final Space spaceShadowLandscape;

  /**
   * Typed as plain View, so any view class carrying this id satisfies bind.
   */
  @NonNull
  public final View viewShadowLandscapeLeft;

  @NonNull
  public final View viewShadowLandscapeRightBottom;

  @NonNull
  public final View viewShadowLandscapeRightCenter;

  @NonNull
  public final View viewShadowLandscapeRightTop;

  private LayoutShoppingLiveViewerShadowLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutShadowLandscape, @NonNull Space spaceShadowLandscape,
      @NonNull View viewShadowLandscapeLeft, @NonNull View viewShadowLandscapeRightBottom,
      @NonNull View viewShadowLandscapeRightCenter, @NonNull View viewShadowLandscapeRightTop) {
    this.rootView = rootView;
    this.layoutShadowLandscape = layoutShadowLandscape;
    this.spaceShadowLandscape = spaceShadowLandscape;
    this.viewShadowLandscapeLeft = viewShadowLandscapeLeft;
    this.viewShadowLandscapeRightBottom = viewShadowLandscapeRightBottom;
    this.viewShadowLandscapeRightCenter = viewShadowLandscapeRightCenter;
    this.viewShadowLandscapeRightTop = viewShadowLandscapeRightTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a root that is not yet going into a container; with no parent, the root's
   * own layout params from the resource are not kept.
   */
  @NonNull
  public static LayoutShoppingLiveViewerShadowLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerShadowLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater hands back the layout root itself, which bind
    // must receive; attaching, when requested, happens on the next lines.
    View root = inflater.inflate(R.layout.W1, parent, false);
    // A true attachToParent with a null parent fails on addView, so the two arguments must agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerShadowLandscapeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Example: if R.id.dd is absent, the block is left with id equal to R.id.dd after
      // layoutShadowLandscape was found; the four View lookups after it are skipped and the
      // exception message names that id.
      id = R.id.U6;
      ConstraintLayout layoutShadowLandscape = ViewBindings.findChildViewById(rootView, id);
      if (layoutShadowLandscape == null) {
        break missingId;
      }

      id = R.id.dd;
      Space spaceShadowLandscape = ViewBindings.findChildViewById(rootView, id);
      if (spaceShadowLandscape == null) {
        break missingId;
      }

      id = R.id.Ph;
      View viewShadowLandscapeLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowLandscapeLeft == null) {
        break missingId;
      }

      id = R.id.vi;
      View viewShadowLandscapeRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowLandscapeRightBottom == null) {
        break missingId;
      }

      id = R.id.wi;
      View viewShadowLandscapeRightCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowLandscapeRightCenter == null) {
        break missingId;
      }

      id = R.id.mj;
      View viewShadowLandscapeRightTop = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowLandscapeRightTop == null) {
        break missingId;
      }

      // The cast demands that the root itself be a ConstraintLayout; another root type throws
      // ClassCastException here even when every child was found.
      return new LayoutShoppingLiveViewerShadowLandscapeBinding((ConstraintLayout) rootView,
          layoutShadowLandscape, spaceShadowLandscape, viewShadowLandscapeLeft,
          viewShadowLandscapeRightBottom, viewShadowLandscapeRightCenter,
          viewShadowLandscapeRightTop);
    }
    // The resource name, not the integer id, goes into the message, which makes a mismatched
    // layout easy to spot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
