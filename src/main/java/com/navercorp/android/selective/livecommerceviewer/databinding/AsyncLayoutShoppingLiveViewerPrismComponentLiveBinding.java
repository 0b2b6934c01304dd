/*
 * Wraps a layout whose root is itself an AsyncLayout, so the binding holds no children: both
 * rootView and asyncLayout point at the same object. The inflate overloads inflate R.layout.E and
 * pass the root to bind.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.prismplayer.ui.component.viewgroup.AsyncLayout;
import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;

public final class AsyncLayoutShoppingLiveViewerPrismComponentLiveBinding implements ViewBinding {
  @NonNull
  private final AsyncLayout rootView;

  @NonNull
  public final AsyncLayout asyncLayout;

  private AsyncLayoutShoppingLiveViewerPrismComponentLiveBinding(@NonNull AsyncLayout rootView,
      @NonNull AsyncLayout asyncLayout) {
    this.rootView = rootView;
    this.asyncLayout = asyncLayout;
  }

  @Override
  @NonNull
  public AsyncLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsyncLayoutShoppingLiveViewerPrismComponentLiveBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsyncLayoutShoppingLiveViewerPrismComponentLiveBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.E, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsyncLayoutShoppingLiveViewerPrismComponentLiveBinding bind(
      @NonNull View rootView) {
    // A null root would otherwise pass the cast below, since casting null succeeds, and yield a
    // binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup here; a root that is not an AsyncLayout throws ClassCastException.
    AsyncLayout asyncLayout = (AsyncLayout) rootView;

    return new AsyncLayoutShoppingLiveViewerPrismComponentLiveBinding((AsyncLayout) rootView,
        asyncLayout);
  }
}
