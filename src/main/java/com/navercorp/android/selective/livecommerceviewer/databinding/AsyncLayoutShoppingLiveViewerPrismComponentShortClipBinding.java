/*
 * Binds R.layout.G, whose root is an AsyncLayout, exposing that root both through getRoot and the
 * asyncLayout field, with no child views bound.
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

public final class AsyncLayoutShoppingLiveViewerPrismComponentShortClipBinding implements ViewBinding {
  @NonNull
  private final AsyncLayout rootView;

  @NonNull
  public final AsyncLayout asyncLayout;

  private AsyncLayoutShoppingLiveViewerPrismComponentShortClipBinding(@NonNull AsyncLayout rootView,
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
  public static AsyncLayoutShoppingLiveViewerPrismComponentShortClipBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and attach false, so the returned root is detached and carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsyncLayoutShoppingLiveViewerPrismComponentShortClipBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.G, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsyncLayoutShoppingLiveViewerPrismComponentShortClipBinding bind(
      @NonNull View rootView) {
    // Null fails fast with message "rootView"; a non-null root of another type fails at the cast
    // below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AsyncLayout asyncLayout = (AsyncLayout) rootView;

    // Same object passed twice, so getRoot() == asyncLayout holds for every binding.
    return new AsyncLayoutShoppingLiveViewerPrismComponentShortClipBinding((AsyncLayout) rootView,
        asyncLayout);
  }
}
