/*
 * Binds a modal web view layout whose root is a ShoppingLiveViewerModalWebView, giving typed
 * access to its LottieAnimationView and its BaseWebView child. bind() checks for both children in
 * turn and throws a NullPointerException naming the first missing id. inflate() builds the tree
 * from the layout resource and always hands the inflated root to bind(), so both ways of creating
 * a binding apply the same checks.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebView;
import com.navercorp.android.selective.livecommerceviewer.ui.common.webview.BaseWebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLiveViewerModalWebviewBinding implements ViewBinding {
  /**
   * Typed as the custom web view class, so getRoot() returns that type and callers need no cast.
   */
  @NonNull
  private final ShoppingLiveViewerModalWebView rootView;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final BaseWebView webView;

  private LayoutLiveViewerModalWebviewBinding(@NonNull ShoppingLiveViewerModalWebView rootView,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull BaseWebView webView) {
    this.rootView = rootView;
    this.lottieAnimationView = lottieAnimationView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ShoppingLiveViewerModalWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveViewerModalWebviewBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and is reported below.
    int id;
    missingId: {
      // The Lottie view is checked first. If both children are absent, the message names this id
      // and not the web view's.
      id = R.id.ki;
      LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }
      id = R.id.tj;
      BaseWebView webView = (BaseWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      // The root cast comes last, so a root of a different class throws ClassCastException only
      // after both children were found.
      return new LayoutLiveViewerModalWebviewBinding((ShoppingLiveViewerModalWebView) rootView, lottieAnimationView,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutLiveViewerModalWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params until someone adds it to a
    // view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveViewerModalWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned root is the web view itself, which bind() needs
    // to cast.
    View root = inflater.inflate(R.layout.H0, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
