/*
 * Binds a picture-in-picture player layout whose root is a PrismPlayerView. It exposes an image,
 * custom top and overlay layouts, a play control button, a VideoView, a Lottie view, and a nested
 * binding for a live-status layout. bind() walks seven ids in order: six yield views directly, and
 * the seventh yields a sub-root that is passed to
 * LayoutLiveViewerOverlayPipLiveStatusShoppingBinding.bind(), which runs its own four checks. A
 * failure at either level surfaces as a NullPointerException naming the first id not found.
 * inflate() creates the tree from the layout resource and always ends in bind().
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.naver.prismplayer.ui.PrismPlayerView;
import com.naver.prismplayer.video.VideoView;
import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomPipOverlayLayout;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomPipPlayControlButton;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomPipTopLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLiveViewerOverlayPipShoppingBinding implements ViewBinding {
  /**
   * Typed as PrismPlayerView, so getRoot() gives callers the player view directly.
   */
  @NonNull
  private final PrismPlayerView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ShoppingLiveCustomPipTopLayout topLayout;

  @NonNull
  public final ShoppingLiveCustomPipOverlayLayout overlayLayout;

  @NonNull
  public final ShoppingLiveCustomPipPlayControlButton playControlButton;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  /**
   * A binding rather than a view: its getRoot() is the view found under R.id.yi, and its own
   * fields reach the four children inside that view.
   */
  @NonNull
  public final LayoutLiveViewerOverlayPipLiveStatusShoppingBinding liveStatus;

  private LayoutLiveViewerOverlayPipShoppingBinding(@NonNull PrismPlayerView rootView,
      @NonNull ImageView imageView, @NonNull ShoppingLiveCustomPipTopLayout topLayout,
      @NonNull ShoppingLiveCustomPipOverlayLayout overlayLayout,
      @NonNull ShoppingLiveCustomPipPlayControlButton playControlButton,
      @NonNull VideoView videoView, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull LayoutLiveViewerOverlayPipLiveStatusShoppingBinding liveStatus) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.topLayout = topLayout;
    this.overlayLayout = overlayLayout;
    this.playControlButton = playControlButton;
    this.videoView = videoView;
    this.lottieAnimationView = lottieAnimationView;
    this.liveStatus = liveStatus;
  }

  @Override
  @NonNull
  public PrismPlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveViewerOverlayPipShoppingBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and is reported below.
    int id;
    missingId: {
      // The seven lookups run in this order, and id is replaced each time. With the video view
      // absent, id is R.id.Jh at the break, and the Lottie and live-status lookups never run.
      id = R.id.v6;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.D7;
      // The custom top, overlay and play-control classes are cast directly. A view with the right
      // id but another class throws ClassCastException instead of the missing-view exception.
      ShoppingLiveCustomPipTopLayout topLayout = (ShoppingLiveCustomPipTopLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }
      id = R.id.Z9;
      ShoppingLiveCustomPipOverlayLayout overlayLayout = (ShoppingLiveCustomPipOverlayLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }
      id = R.id.Ya;
      ShoppingLiveCustomPipPlayControlButton playControlButton = (ShoppingLiveCustomPipPlayControlButton) ViewBindings.findChildViewById(rootView, id);
      if (playControlButton == null) {
        break missingId;
      }
      id = R.id.Jh;
      VideoView videoView = (VideoView) ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }
      // R.id.ki also names the Lottie view in the modal web view and PiP layouts. Each lookup
      // searches only under its own root, so the shared id does not clash.
      id = R.id.ki;
      LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }
      id = R.id.yi;
      // Looked up as a plain View because only its presence is checked here; its children are
      // checked by the nested bind().
      View liveStatusView = ViewBindings.findChildViewById(rootView, id);
      if (liveStatusView == null) {
        break missingId;
      }
      // If the nested bind() finds a child missing, it throws straight out of this method. The
      // message then names an id inside the nested layout, such as R.id.jg, rather than R.id.yi.
      LayoutLiveViewerOverlayPipLiveStatusShoppingBinding liveStatusBinding = LayoutLiveViewerOverlayPipLiveStatusShoppingBinding.bind(liveStatusView);

      // Built only after the nested binding succeeded; the root cast to PrismPlayerView comes
      // last.
      return new LayoutLiveViewerOverlayPipShoppingBinding((PrismPlayerView) rootView, imageView, topLayout, overlayLayout, playControlButton, videoView, lottieAnimationView, liveStatusBinding);
    }
    // Reached only for the seven ids checked in this method; misses inside the nested layout are
    // reported by the nested bind().
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutLiveViewerOverlayPipShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveViewerOverlayPipShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the returned root is the PrismPlayerView that bind() casts, not parent.
    View root = inflater.inflate(R.layout.K0, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
