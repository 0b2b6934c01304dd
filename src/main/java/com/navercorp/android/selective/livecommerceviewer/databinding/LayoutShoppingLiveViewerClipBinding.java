/*
 * Binds R.layout.k1 by exposing only its ConstraintLayout root; no child views are looked up, so
 * bind checks just that the root is non-null and of the right type.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.navercorp.android.selective.livecommerceviewer.R;

/**
 * Holds a single reference; getRoot is the only way to reach the layout's contents.
 */
public final class LayoutShoppingLiveViewerClipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  private LayoutShoppingLiveViewerClipBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutShoppingLiveViewerClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is this layout's root, then added to parent
    // when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.k1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerClipBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only validation before the cast; it
    // reports the parameter name rather than a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with ClassCastException.
    return new LayoutShoppingLiveViewerClipBinding((ConstraintLayout) rootView);
  }
}
