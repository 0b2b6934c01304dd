/*
 * Binds a ConstraintLayout-rooted layout to eight typed members: six views looked up directly and
 * two nested bindings built from included sub-layouts. Both inflate overloads end in bind. bind
 * checks each id in a fixed order. For the two included children, it passes the found view to the
 * nested binding's own bind, which resolves that child's inner views. Construction succeeds only
 * when every lookup and nested bind succeeds; the first failure throws. The nested seeking binding
 * is the one defined in this document, so its thumbnail check also runs during this bind.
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

import com.naver.prismplayer.ui.component.viewgroup.BottomOverlayLayout;
import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomDoubleTapView;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomOverlayLayout;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomPlayControlButton;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomSeekBar;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomSubtitleTextview;

/**
 * Typed access to the views of one inflated layout, including two included sub-layouts exposed as
 * bindings. Instances come only from bind.
 */
public final class LayoutShoppingLiveViewerPrismComponentLiveBinding implements ViewBinding {

    /**
     * Root of the hierarchy. bind casts the given view to ConstraintLayout, so a root of another
     * type fails there.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShoppingLiveCustomPlayControlButton playControlButton;

    @NonNull
    public final BottomOverlayLayout bottomOverlay;

    /**
     * Binding for an included child rather than a raw view. It is built in bind from the child
     * found by id, and its inner views are reached through this field.
     */
    @NonNull
    public final LayoutShoppingLiveBottomRealTimeBinding realTimeBinding;

    @NonNull
    public final ShoppingLiveCustomSeekBar seekBar;

    /**
     * Built by LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding.bind, which requires the
     * included child to be a SeekingLayout that holds a thumbnail view.
     */
    @NonNull
    public final LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding seekingLayoutBinding;

    @NonNull
    public final ShoppingLiveCustomSubtitleTextview subtitleText;

    @NonNull
    public final ShoppingLiveCustomOverlayLayout overlayLayout;

    @NonNull
    public final ShoppingLiveCustomDoubleTapView doubleTapView;

    /**
     * Only stores the given views and bindings. All presence checks have already happened in bind.
     */
    private LayoutShoppingLiveViewerPrismComponentLiveBinding(@NonNull ConstraintLayout rootView,
                                                              @NonNull ShoppingLiveCustomPlayControlButton playControlButton,
                                                              @NonNull BottomOverlayLayout bottomOverlay,
                                                              @NonNull LayoutShoppingLiveBottomRealTimeBinding realTimeBinding,
                                                              @NonNull ShoppingLiveCustomSeekBar seekBar,
                                                              @NonNull LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding seekingLayoutBinding,
                                                              @NonNull ShoppingLiveCustomSubtitleTextview subtitle,
                                                              @NonNull ShoppingLiveCustomOverlayLayout overlayLayout,
                                                              @NonNull ShoppingLiveCustomDoubleTapView doubleTapView) {
        this.rootView = rootView;
        this.playControlButton = playControlButton;
        this.bottomOverlay = bottomOverlay;
        this.realTimeBinding = realTimeBinding;
        this.seekBar = seekBar;
        this.seekingLayoutBinding = seekingLayoutBinding;
        // The constructor parameter named subtitle is stored under the field name subtitleText.
        this.subtitleText = subtitle;
        this.overlayLayout = overlayLayout;
        this.doubleTapView = doubleTapView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutShoppingLiveViewerPrismComponentLiveBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached and gets no layout params built for
        // any parent.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is called on it
     * directly.
     */
    @NonNull
    public static LayoutShoppingLiveViewerPrismComponentLiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is kept false so the inflater returns this layout's root, not parent, and bind
        // receives the view it expects. Attaching happens separately below.
        View root = inflater.inflate(R.layout.H1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view that already holds this layout. The lookups run in a fixed order, and the
     * first missing id decides the error.
     */
    @NonNull
    public static LayoutShoppingLiveViewerPrismComponentLiveBinding bind(@NonNull View rootView) {
        // Reused for both included children. Only the nested binding is kept, never this raw view.
        View childViewById;
        // id is reassigned before each lookup, so on failure it still holds the id that was being
        // sought.
        int id = R.id.X3;
        ShoppingLiveCustomPlayControlButton playControlButton = ViewBindings.findChildViewById(rootView, id);
        if (playControlButton != null) {
            id = R.id.P6;
            BottomOverlayLayout bottomOverlay = ViewBindings.findChildViewById(rootView, id);
            if (bottomOverlay != null) {
                id = R.id.T6;
                childViewById = ViewBindings.findChildViewById(rootView, id);
                if (childViewById != null) {
                    // Any exception thrown by the nested bind propagates unchanged. Its message
                    // then names an id inside the included layout, not one of this layout's ids.
                    LayoutShoppingLiveBottomRealTimeBinding realTimeBinding = LayoutShoppingLiveBottomRealTimeBinding.bind(childViewById);
                    id = R.id.nc;
                    ShoppingLiveCustomSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
                    if (seekBar != null) {
                        id = R.id.rc;
                        childViewById = ViewBindings.findChildViewById(rootView, id);
                        if (childViewById != null) {
                            // If the included view lacks its thumbnail, the nested bind throws
                            // with that inner id. The id tracked in this method, which is the
                            // included child's id, is then never used.
                            LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding seekingLayoutBinding = LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding.bind(childViewById);
                            id = R.id.nh;
                            ShoppingLiveCustomSubtitleTextview subtitle = ViewBindings.findChildViewById(rootView, id);
                            if (subtitle != null) {
                                id = R.id.Xh;
                                ShoppingLiveCustomOverlayLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
                                if (overlayLayout != null) {
                                    id = R.id.fi;
                                    ShoppingLiveCustomDoubleTapView doubleTapView = ViewBindings.findChildViewById(rootView, id);
                                    if (doubleTapView != null) {
                                        // Needs all six direct views and both nested bindings. The
                                        // root cast requires a ConstraintLayout.
                                        return new LayoutShoppingLiveViewerPrismComponentLiveBinding((ConstraintLayout) rootView,
                                                playControlButton,
                                                bottomOverlay,
                                                realTimeBinding,
                                                seekBar,
                                                seekingLayoutBinding,
                                                subtitle,
                                                overlayLayout,
                                                doubleTapView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first required view that was not found
        String resourceName = rootView.getResources().getResourceName(id);
        // For example, if the play button and bottom overlay are found but the child for the
        // real-time binding is absent, id holds that child's id and the message names it.
        throw new NullPointerException("Missing required view with ID: "
                .concat(resourceName));
    }
}
