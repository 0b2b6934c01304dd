/*
 * Wraps a layout, R.layout.F, whose root view is an AsyncLayout; bind checks the root for null,
 * casts it and stores it twice, as rootView and as asyncLayout.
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

public final class AsyncLayoutShoppingLiveViewerPrismComponentReplayBinding implements ViewBinding {
  @NonNull
  private final AsyncLayout rootView;

  @NonNull
  public final AsyncLayout asyncLayout;

  private AsyncLayoutShoppingLiveViewerPrismComponentReplayBinding(@NonNull AsyncLayout rootView,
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
  public static AsyncLayoutShoppingLiveViewerPrismComponentReplayBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsyncLayoutShoppingLiveViewerPrismComponentReplayBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can derive layout params from it;
    // attaching is a separate step so bind always sees the inflated root.
    View root = inflater.inflate(R.layout.F, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsyncLayoutShoppingLiveViewerPrismComponentReplayBinding bind(
      @NonNull View rootView) {
    // Explicit check: casting null would succeed, so without it a null root would produce a
    // binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for any other root type.
    AsyncLayout asyncLayout = (AsyncLayout) rootView;

    return new AsyncLayoutShoppingLiveViewerPrismComponentReplayBinding((AsyncLayout) rootView,
        asyncLayout);
  }
}
