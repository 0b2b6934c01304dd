/*
 * Binds a player layout whose root is a PrismPlayerView, exposing a nested status binding, custom
 * top, overlay and play-control views, a VideoView and a LottieAnimationView. inflate builds and
 * optionally attaches the hierarchy, then bind resolves six ids in order. The first child is
 * handed to LayoutShoppingLiveViewerInappPipLiveStatusBinding.bind, whose own checks run before
 * the remaining lookups. The binding is built only when every lookup succeeds; otherwise bind
 * throws, naming the first id that was absent.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class LayoutShoppingLiveViewerInappPipBinding implements ViewBinding {
    /**
     * The root is typed as PrismPlayerView rather than ConstraintLayout, and getRoot returns that
     * type.
     */
    @NonNull
    private final PrismPlayerView rootView;

    /**
     * A nested binding built from the child under R.id.v7, not a view.
     */
    @NonNull
    public final LayoutShoppingLiveViewerInappPipLiveStatusBinding liveStatusBinding;

    @NonNull
    public final ShoppingLiveCustomPipTopLayout topLayout;

    @NonNull
    public final ShoppingLiveCustomPipOverlayLayout overlayLayout;

    @NonNull
    public final ShoppingLiveCustomPipPlayControlButton playControlButton;

    @NonNull
    public final VideoView videoView;

    /**
     * The LottieAnimationView under R.id.ki, the last of the six lookups.
     */
    @NonNull
    public final LottieAnimationView loadingAnimation;

    private LayoutShoppingLiveViewerInappPipBinding(
            @NonNull PrismPlayerView rootView, @NonNull LayoutShoppingLiveViewerInappPipLiveStatusBinding liveStatusBinding,
            @NonNull ShoppingLiveCustomPipTopLayout topLayout, @NonNull ShoppingLiveCustomPipOverlayLayout overlayLayout,
            @NonNull ShoppingLiveCustomPipPlayControlButton playControlButton, @NonNull VideoView videoView,
            @NonNull LottieAnimationView loadingAnimation) {
        this.rootView = rootView;
        this.liveStatusBinding = liveStatusBinding;
        this.topLayout = topLayout;
        this.overlayLayout = overlayLayout;
        this.playControlButton = playControlButton;
        this.videoView = videoView;
        this.loadingAnimation = loadingAnimation;
    }

    @Override
    @NonNull
    public PrismPlayerView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutShoppingLiveViewerInappPipBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerInappPipBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Inflating with the parent but without attaching lets layout params come from viewGroup;
        // attaching is done by hand below.
        View inappPipLayout = layoutInflater.inflate(R.layout.s1, viewGroup, false);
        // viewGroup must be non-null whenever attachToRoot is true.
        if (attachToRoot) {
            viewGroup.addView(inappPipLayout);
        }
        return bind(inappPipLayout);
    }

    @NonNull
    public static LayoutShoppingLiveViewerInappPipBinding bind(@NonNull View view) {
        // Set before each lookup, so a failure leaves it holding the id that was not found.
        int viewId;
        View inappPipLiveStatusLayout;
        LayoutShoppingLiveViewerInappPipLiveStatusBinding inappPipLiveStatus;
        viewId = R.id.v7;
        inappPipLiveStatusLayout = ViewBindings.findChildViewById(view, viewId);
        if (inappPipLiveStatusLayout != null) {
            // The nested bind runs before the other lookups; if it throws for one of its own
            // children, that exception leaves this method as is, and the message below is not
            // built.
            inappPipLiveStatus = LayoutShoppingLiveViewerInappPipLiveStatusBinding.bind(inappPipLiveStatusLayout);
            viewId = R.id.E7;
            ShoppingLiveCustomPipTopLayout inappPipTopLayout = (ShoppingLiveCustomPipTopLayout) ViewBindings.findChildViewById(view, viewId);
            if(inappPipTopLayout != null) {
                viewId = R.id.Z9;
                ShoppingLiveCustomPipOverlayLayout inappPipOverlayLayout = (ShoppingLiveCustomPipOverlayLayout) ViewBindings.findChildViewById(view, viewId);
                if(inappPipOverlayLayout != null) {
                    viewId = R.id.Ya;
                    // The view under R.id.Ya must be a ShoppingLiveCustomPipPlayControlButton; any
                    // other type fails the cast instead of the null check.
                    ShoppingLiveCustomPipPlayControlButton inappPipPlayControlLayout = (ShoppingLiveCustomPipPlayControlButton) ViewBindings.findChildViewById(view, viewId);
                    if(inappPipPlayControlLayout != null) {
                        viewId = R.id.Jh;
                        VideoView inappPipVideoView = (VideoView) ViewBindings.findChildViewById(view, viewId);
                        if(inappPipVideoView != null) {
                            viewId = R.id.ki;
                            LottieAnimationView loading_animation = (LottieAnimationView) ViewBindings.findChildViewById(view, viewId);
                            if( loading_animation != null) {
                                // Root cast to PrismPlayerView; a root of another type throws
                                // ClassCastException after all lookups have passed.
                                return new LayoutShoppingLiveViewerInappPipBinding((PrismPlayerView) view, inappPipLiveStatus, inappPipTopLayout, inappPipOverlayLayout, inappPipPlayControlLayout, inappPipVideoView, loading_animation);
                            }
                        }
                    }
                }
            }

        }
        // For example, if R.id.v7 through R.id.Ya are found but R.id.Jh is not, viewId is R.id.Jh,
        // R.id.ki is never tried, and the message names R.id.Jh.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
