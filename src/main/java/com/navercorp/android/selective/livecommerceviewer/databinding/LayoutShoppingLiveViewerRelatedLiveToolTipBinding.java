/*
 * Binds layout P1, whose root is a ShoppingLiveViewerToolTipView and which has no required
 * children. bind checks the root for null and casts it, and the inflate overloads create the root
 * and delegate to bind. Both fields refer to the same view.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip.ShoppingLiveViewerToolTipView;

public final class LayoutShoppingLiveViewerRelatedLiveToolTipBinding implements ViewBinding {
  @NonNull
  private final ShoppingLiveViewerToolTipView rootToolTip;

  /**
   * Same object as rootToolTip and as the value getRoot returns.
   */
  @NonNull
  public final ShoppingLiveViewerToolTipView toolTipView;

  private LayoutShoppingLiveViewerRelatedLiveToolTipBinding(
      @NonNull ShoppingLiveViewerToolTipView rootToolTip, @NonNull ShoppingLiveViewerToolTipView toolTipView) {
    this.rootToolTip = rootToolTip;
    this.toolTipView = toolTipView;
  }

  @Override
  @NonNull
  public ShoppingLiveViewerToolTipView getRoot() {
    return rootToolTip;
  }

  @NonNull
  public static LayoutShoppingLiveViewerRelatedLiveToolTipBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, so the caller adds the root and provides its LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerRelatedLiveToolTipBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the tool tip root itself is returned and bound. When a parent is
    // given, it only supplies LayoutParams.
    View root = inflater.inflate(R.layout.P1, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerRelatedLiveToolTipBinding bind(@NonNull View rootView) {
    // A null root fails immediately with a NullPointerException whose message is "rootView",
    // rather than with a later error from the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    ShoppingLiveViewerToolTipView toolTipView = (ShoppingLiveViewerToolTipView) rootView;

    return new LayoutShoppingLiveViewerRelatedLiveToolTipBinding((ShoppingLiveViewerToolTipView) rootView,
        toolTipView);
  }
}
