/*
 * Binds layout R.layout.m0, whose root is a CommonWebView holding a LottieAnimationView and a
 * BaseWebView. The inflate overloads create the view tree and pass its root to bind. bind looks up
 * each required child by id, then either builds an instance holding all of them or throws, naming
 * the first id it could not find.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.webview.BaseWebView;
import com.navercorp.android.selective.livecommerceviewer.ui.common.webview.CommonWebView;

public final class LayoutCommonWebviewBinding implements ViewBinding {
  @NonNull
  private final CommonWebView rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final BaseWebView baseWebView;

  /**
   * Same object as rootView, because bind casts the root to CommonWebView and passes it for both.
   */
  @NonNull
  public final CommonWebView commonWebView;

  private LayoutCommonWebviewBinding(@NonNull CommonWebView rootView,
      @NonNull LottieAnimationView animationView, @NonNull BaseWebView baseWebView,
      @NonNull CommonWebView commonWebView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.baseWebView = baseWebView;
    this.commonWebView = commonWebView;
  }

  @Override
  @NonNull
  public CommonWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout params from it, and false makes the inflater return
    // the new root rather than parent, so attaching is done by hand below.
    View root = inflater.inflate(R.layout.m0, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block for the error below as soon as a required child view is missing.
    int id;
    missingId: {
      // Throws ClassCastException if rootView is not a CommonWebView, before any child lookup
      // runs.
      CommonWebView commonWebView = (CommonWebView) rootView;

      id = R.id.ki;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.tj;
      BaseWebView baseWebView = ViewBindings.findChildViewById(rootView, id);
      if (baseWebView == null) {
        break missingId;
      }

      return new LayoutCommonWebviewBinding((CommonWebView) rootView, animationView, baseWebView,
          commonWebView);
    }
    // id still holds the last id tried, so the message names the first lookup that returned null,
    // in the full form returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
