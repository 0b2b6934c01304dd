/*
 * Binds a ConstraintLayout-rooted layout to six typed members: four views looked up directly and
 * two nested bindings built from included sub-layouts. Both inflate overloads end in bind. bind
 * resolves the ids in a fixed order and delegates each included child to that binding's own bind.
 * Construction happens only when every lookup and nested bind succeeds; the first failure throws.
 * This set of members includes a RecyclerView and a seek-controller binding, but no play button,
 * seek bar or subtitle view.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.prismplayer.ui.component.viewgroup.BottomOverlayLayout;
import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomDoubleTapView;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomOverlayLayout;

/**
 * Typed access to one inflated layout and its two included sub-layouts. Instances come only from
 * bind.
 */
public final class LayoutShoppingLiveViewerPrismComponentReplayBinding implements ViewBinding {

    /**
     * Root of the hierarchy. bind casts the given view to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BottomOverlayLayout bottomOverlay;

    /**
     * Nested binding built from the included child found by id. Its inner views are reached
     * through this field.
     */
    @NonNull
    public final LayoutShoppingLiveViewerSeekControllerBinding seekControllerBinding;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Built by the seeking-layout binding's bind, which requires a SeekingLayout root holding a
     * thumbnail view.
     */
    @NonNull
    public final LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding seekingLayoutBinding;

    @NonNull
    public final ShoppingLiveCustomOverlayLayout overlayLayout;

    @NonNull
    public final ShoppingLiveCustomDoubleTapView doubleTapView;

    /**
     * Only stores the given members. Every check has already happened in bind.
     */
    private LayoutShoppingLiveViewerPrismComponentReplayBinding(@NonNull ConstraintLayout rootView,
                                                                @NonNull BottomOverlayLayout bottomOverlayLayout,
                                                                @NonNull LayoutShoppingLiveViewerSeekControllerBinding seekControllerBinding,
                                                                @NonNull RecyclerView recyclerView,
                                                                @NonNull LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding seekingLayoutBinding,
                                                                @NonNull ShoppingLiveCustomOverlayLayout overlayLayout,
                                                                @NonNull ShoppingLiveCustomDoubleTapView doubleTapView) {
        this.rootView = rootView;
        // The constructor parameter named bottomOverlayLayout is stored under the field name
        // bottomOverlay.
        this.bottomOverlay = bottomOverlayLayout;
        this.seekControllerBinding = seekControllerBinding;
        this.recyclerView = recyclerView;
        this.seekingLayoutBinding = seekingLayoutBinding;
        this.overlayLayout = overlayLayout;
        this.doubleTapView = doubleTapView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutShoppingLiveViewerPrismComponentReplayBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached and gets no layout params built for
        // any parent.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is called on it
     * directly.
     */
    @NonNull
    public static LayoutShoppingLiveViewerPrismComponentReplayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is kept false so the inflater returns this layout's root rather than parent,
        // which is what bind needs.
        View root = inflater.inflate(R.layout.I1, parent, false);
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
    public static LayoutShoppingLiveViewerPrismComponentReplayBinding bind(@NonNull View rootView) {
        // Holds each included child only long enough to bind it.
        View childViewById;
        // id is reassigned before each lookup, so a failure still names the view that was being
        // sought.
        int id = R.id.O6;
        BottomOverlayLayout bottomOverlay = ViewBindings.findChildViewById(rootView, id);
        if (bottomOverlay != null) {
            id = R.id.V6;
            childViewById = ViewBindings.findChildViewById(rootView, id);
            if (childViewById != null) {
                // An exception from this nested bind propagates unchanged, so its message names an
                // id from the included layout.
                LayoutShoppingLiveViewerSeekControllerBinding seekControllerBinding = LayoutShoppingLiveViewerSeekControllerBinding.bind(childViewById);
                id = R.id.Hb;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = R.id.rc;
                    childViewById = ViewBindings.findChildViewById(rootView, id);
                    if (childViewById != null) {
                        // If the included child lacks its thumbnail, the nested bind throws with
                        // that inner id, not the id tracked here.
                        LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding seekingLayoutBinding = LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding.bind(childViewById);
                        id = R.id.Xh;
                        ShoppingLiveCustomOverlayLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
                        if (overlayLayout != null) {
                            id = R.id.fi;
                            ShoppingLiveCustomDoubleTapView doubleTapView = ViewBindings.findChildViewById(rootView, id);
                            if (doubleTapView != null) {
                                // Reached only when all four direct lookups and both nested binds
                                // succeed.
                                return new LayoutShoppingLiveViewerPrismComponentReplayBinding((ConstraintLayout) rootView,
                                        bottomOverlay,
                                        seekControllerBinding,
                                        recyclerView,
                                        seekingLayoutBinding,
                                        overlayLayout,
                                        doubleTapView);
                            }
                        }
                    }
                }
            }
        }
        // id holds the first required view that was not found
        String resourceName = rootView.getResources().getResourceName(id);
        // For example, if the bottom overlay and seek-controller child are found but the
        // RecyclerView is missing, id holds the RecyclerView's id and the message names it.
        throw new NullPointerException("Missing required view with ID: "
                .concat(resourceName));
    }
}
