/*
 * Binds a ConstraintLayout-rooted layout to five typed members: four views looked up directly and
 * one nested seeking-layout binding built from an included child. Both inflate overloads end in
 * bind, which checks each id in a fixed order and delegates the included child to the seeking
 * binding's bind. Construction happens only when every check passes. Otherwise it throws, naming
 * the first missing id, or the inner id if the nested bind fails.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomOverlayLayout;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomPlayControlButton;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomRemainedPlayTimeTextView;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomSeekBar;

/**
 * Typed access to one inflated layout and its included seeking layout. Instances come only from
 * bind.
 */
public final class LayoutShoppingLiveViewerPrismComponentShortClipBinding implements ViewBinding {

    /**
     * Root of the hierarchy. bind casts the given view to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShoppingLiveCustomPlayControlButton playControlButton;

    @NonNull
    public final ShoppingLiveCustomSeekBar seekBar;

    /**
     * Built by the seeking-layout binding's bind, which requires a SeekingLayout root with a
     * thumbnail view.
     */
    @NonNull
    public final LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding seekingLayoutBinding;

    @NonNull
    public final ShoppingLiveCustomRemainedPlayTimeTextView remainedPlayTimeText;

    @NonNull
    public final ShoppingLiveCustomOverlayLayout overlayLayout;

    /**
     * Only stores the given members. All checks have already happened in bind.
     */
    private LayoutShoppingLiveViewerPrismComponentShortClipBinding(@NonNull ConstraintLayout rootView,
                                                                   @NonNull ShoppingLiveCustomPlayControlButton playControlButton,
                                                                   @NonNull ShoppingLiveCustomSeekBar seekBar,
                                                                   @NonNull LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding seekingLayoutBinding,
                                                                   @NonNull ShoppingLiveCustomRemainedPlayTimeTextView remainedPlayTimeText,
                                                                   @NonNull ShoppingLiveCustomOverlayLayout overlayLayout) {
        this.rootView = rootView;
        this.playControlButton = playControlButton;
        this.seekBar = seekBar;
        this.seekingLayoutBinding = seekingLayoutBinding;
        this.remainedPlayTimeText = remainedPlayTimeText;
        this.overlayLayout = overlayLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutShoppingLiveViewerPrismComponentShortClipBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached and gets no layout params built for
        // any parent.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is called on it
     * directly.
     */
    @NonNull
    public static LayoutShoppingLiveViewerPrismComponentShortClipBinding inflate(@NonNull LayoutInflater inflater,
                                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is kept false so the inflater returns this layout's root rather than parent,
        // which bind needs.
        View root = inflater.inflate(R.layout.K1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The given view must already hold this layout and be a ConstraintLayout. Lookups run in a
     * fixed order.
     */
    @NonNull
    public static LayoutShoppingLiveViewerPrismComponentShortClipBinding bind(@NonNull View rootView) {
        // Holds the included child only long enough to pass it to the nested bind.
        View childViewById;
        // id is reassigned before each lookup, so a failure still names the view that was being
        // sought.
        int id = R.id.X3;
        ShoppingLiveCustomPlayControlButton playControlButton = ViewBindings.findChildViewById(rootView, id);
        if (playControlButton != null) {
            id = R.id.mc;
            ShoppingLiveCustomSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar != null) {
                id = R.id.rc;
                childViewById = ViewBindings.findChildViewById(rootView, id);
                if (childViewById != null) {
                    // If the included child lacks its thumbnail, the nested bind throws with that
                    // inner id, not the id tracked here.
                    LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding seekingLayoutBinding = LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding.bind(childViewById);
                    id = R.id.Hg;
                    ShoppingLiveCustomRemainedPlayTimeTextView remainedPlayTimeText = ViewBindings.findChildViewById(rootView, id);
                    if (remainedPlayTimeText != null) {
                        id = R.id.Xh;
                        ShoppingLiveCustomOverlayLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
                        if (overlayLayout != null) {
                            // Reached only when all four direct lookups and the nested bind
                            // succeed.
                            return new LayoutShoppingLiveViewerPrismComponentShortClipBinding((ConstraintLayout) rootView,
                                    playControlButton,
                                    seekBar,
                                    seekingLayoutBinding,
                                    remainedPlayTimeText,
                                    overlayLayout);
                        }
                    }
                }
            }
        }
        // id holds the first required view that was not found
        String resourceName = rootView.getResources().getResourceName(id);
        // For example, if the play button, seek bar and seeking child are found but the
        // remaining-time text view is missing, id holds that view's id and the message names it.
        throw new NullPointerException("Missing required view with ID: "
                .concat(resourceName));
    }
}
