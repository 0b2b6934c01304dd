/*
 * Binds a ConstraintLayout-rooted view tree holding plain widgets, three tooltip views, a Lottie
 * animation view, a view stub and eleven included sub-layouts, each wrapped in that sub-layout's
 * own binding class. Both inflate overloads end in bind, and bind can also be called on a tree
 * inflated elsewhere. bind looks up all thirty children in a fixed order and hands each included
 * view to its binding's bind. It constructs this object only when every lookup succeeds, so no
 * field of a built instance is null. The first missing child aborts the chain with a
 * NullPointerException naming its id.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomSubtitleTextview;
import com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip.ShoppingLiveViewerToolTipView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerLiveBinding implements ViewBinding {

    /**
     * The same object bind received, cast to ConstraintLayout and returned by getRoot; no new view
     * is created for it.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * A ConstraintLayout Barrier, which positions itself from the views it references; here it is
     * only held so callers can read or change it.
     */
    @NonNull
    public final Barrier barrier;
    /**
     * firstLayout and secondLayout share a type, as do the three images, two spaces, two texts and
     * three tooltips. Only the id used in bind tells them apart, so swapped ids still compile but
     * bind each field to the other view.
     */
    @NonNull
    public final ConstraintLayout firstLayout;
    @NonNull
    public final ConstraintLayout secondLayout;
    @NonNull
    public final AppCompatImageView firstImage;
    @NonNull
    public final AppCompatImageView secondImage;
    @NonNull
    public final AppCompatImageView thirdImage;
    /**
     * The included sub-layouts are held as binding objects rather than views; each one's root is
     * reachable through its getRoot, which ViewBinding requires.
     */
    @NonNull
    public final LayoutShoppingLiveEventBannerBinding eventBannerBinding;
    @NonNull
    public final LayoutShoppingLiveViewerGroupLiveBinding groupLiveBinding;
    @NonNull
    public final LayoutShoppingLiveViewerHeaderBinding headerBinding;
    @NonNull
    public final LayoutShoppingLiveChatBinding chatBinding;
    @NonNull
    public final LayoutShoppingLiveChatEditBinding chatEditBinding;
    @NonNull
    public final LayoutLiveLikeLottieShoppingBinding likeLottieBinding;
    @NonNull
    public final LayoutLiveStatusBinding liveStatusBinding;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ConstraintLayout outerLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final LayoutShoppingLiveViewerTopBadgeBinding topBadgeBinding;
    @NonNull
    public final LayoutShoppingLiveViewerLiveUnderChatBinding liveUnderChatBinding;
    @NonNull
    public final LayoutShoppingLiveViewerLiveUserActionBinding liveUserActionBinding;
    @NonNull
    public final LayoutShoppingLiveWatchRealTimeBinding watchRealTimeBinding;
    /**
     * Custom view type from this module; bind stores it as found and does not configure it.
     */
    @NonNull
    public final ShoppingLiveViewerToolTipView firstToolTipView;
    @NonNull
    public final Space firstSpace;
    @NonNull
    public final Space secondSpace;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final ShoppingLiveCustomSubtitleTextview subtitleTextView;
    @NonNull
    public final ShoppingLiveViewerToolTipView secondToolTipView;
    /**
     * Held as found; bind neither sets an animation nor starts playback.
     */
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final ShoppingLiveViewerToolTipView thirdToolTipView;
    /**
     * Points at the stub itself. ViewStub.inflate removes the stub from its parent and puts the
     * inflated view in its place, so this field never refers to the inflated content; use the view
     * that inflate returns.
     */
    @NonNull
    public final ViewStub viewStub;

    /**
     * Private, so bind is the only caller; the thirty-one arguments must come in exactly this
     * order, matching the call at the end of bind.
     */
    private LayoutShoppingLiveViewerLiveBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier barrier,
            @NonNull ConstraintLayout firstLayout,
            @NonNull ConstraintLayout secondLayout,
            @NonNull AppCompatImageView firstImage,
            @NonNull AppCompatImageView secondImage,
            @NonNull AppCompatImageView thirdImage,
            @NonNull LayoutShoppingLiveEventBannerBinding eventBannerBinding,
            @NonNull LayoutShoppingLiveViewerGroupLiveBinding groupLiveBinding,
            @NonNull LayoutShoppingLiveViewerHeaderBinding headerBinding,
            @NonNull LayoutShoppingLiveChatBinding chatBinding,
            @NonNull LayoutShoppingLiveChatEditBinding chatEditBinding,
            @NonNull LayoutLiveLikeLottieShoppingBinding likeLottieBinding,
            @NonNull LayoutLiveStatusBinding liveStatusBinding,
            @NonNull CardView cardView,
            @NonNull ConstraintLayout outerLayout,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull LayoutShoppingLiveViewerTopBadgeBinding topBadgeBinding,
            @NonNull LayoutShoppingLiveViewerLiveUnderChatBinding liveUnderChatBinding,
            @NonNull LayoutShoppingLiveViewerLiveUserActionBinding liveUserActionBinding,
            @NonNull LayoutShoppingLiveWatchRealTimeBinding watchRealTimeBinding,
            @NonNull ShoppingLiveViewerToolTipView firstToolTipView,
            @NonNull Space firstSpace,
            @NonNull Space secondSpace,
            @NonNull TextView firstText,
            @NonNull TextView secondText,
            @NonNull ShoppingLiveCustomSubtitleTextview subtitleTextView,
            @NonNull ShoppingLiveViewerToolTipView secondToolTipView,
            @NonNull LottieAnimationView lottieView,
            @NonNull ShoppingLiveViewerToolTipView thirdToolTipView,
            @NonNull ViewStub viewStub) {
        // No null checks here, because bind has already rejected every null before calling.
        this.rootView = rootView;
        this.barrier = barrier;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.eventBannerBinding = eventBannerBinding;
        this.groupLiveBinding = groupLiveBinding;
        this.headerBinding = headerBinding;
        this.chatBinding = chatBinding;
        this.chatEditBinding = chatEditBinding;
        this.likeLottieBinding = likeLottieBinding;
        this.liveStatusBinding = liveStatusBinding;
        this.cardView = cardView;
        this.outerLayout = outerLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.topBadgeBinding = topBadgeBinding;
        this.liveUnderChatBinding = liveUnderChatBinding;
        this.liveUserActionBinding = liveUserActionBinding;
        this.watchRealTimeBinding = watchRealTimeBinding;
        this.firstToolTipView = firstToolTipView;
        this.firstSpace = firstSpace;
        this.secondSpace = secondSpace;
        this.firstText = firstText;
        this.secondText = secondText;
        this.subtitleTextView = subtitleTextView;
        this.secondToolTipView = secondToolTipView;
        this.lottieView = lottieView;
        this.thirdToolTipView = thirdToolTipView;
        this.viewStub = viewStub;
    }

    /**
     * Creates a new object of the {@link
     * LayoutShoppingLiveViewerLiveBinding} class from an {@link android.view.LayoutInflater}
     * object.
     */
    @NonNull
    public static LayoutShoppingLiveViewerLiveBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the root comes back detached, without layout params from a
        // parent, and the caller must add it somewhere.
        return inflate(inflater, null, false);

    }

    /**
     * Creates a new object of the {@link
     * LayoutShoppingLiveViewerLiveBinding} class from an {@link android.view.LayoutInflater}
     * object. If createAndAddToRoot is true, the created view is added to the provided parent.
     */
    @NonNull
    public static LayoutShoppingLiveViewerLiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean createAndAddToRoot) {
        // Passing the parent without attaching lets the inflater build layout params for that
        // parent's type while returning the layout's own root, not the parent; attaching happens
        // below.
        View root = inflater.inflate(R.layout.w1, parent, false);
        if (createAndAddToRoot) {
            // Requires a non-null parent when the flag is true; a null parent fails here with
            // NullPointerException.
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Creates a new object of the {@link
     * LayoutShoppingLiveViewerLiveBinding} class from a given hierarchy.
     * It can be used when the root view has already been inflated as a child of an other view.
     */
    @NonNull
    public static LayoutShoppingLiveViewerLiveBinding bind(@NonNull View root) {
        // Tracks the id of the lookup in progress, so when a lookup breaks out of the block this
        // variable names the child that was missing.
        int id;
        missingId: {
            // Each step assigns id, searches the root's descendants for it and breaks out on null,
            // so later lookups are skipped. For example, if R.id.G1 is absent, the first two
            // lookups succeed, id stays R.id.G1, and the exception names that resource.
            id = R.id.T0;
            Barrier barrier = ViewBindings.findChildViewById(root, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.F1;
            ConstraintLayout firstLayout = ViewBindings.findChildViewById(root, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = R.id.G1;
            ConstraintLayout secondLayout = ViewBindings.findChildViewById(root, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = R.id.M5;
            AppCompatImageView firstImage = ViewBindings.findChildViewById(root, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.N5;
            AppCompatImageView secondImage = ViewBindings.findChildViewById(root, id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.w6;
            AppCompatImageView thirdImage = ViewBindings.findChildViewById(root, id);
            if (thirdImage == null) {
                break missingId;
            }

            id = R.id.g7;
            // For an included layout the found view is the include's root, typed only as View;
            // this block checks only that it exists before handing it to the nested bind.
            View eventBannerView = ViewBindings.findChildViewById(root, id);
            if (eventBannerView == null) {
                break missingId;
            }

            // The nested bind runs inside the block, so an exception it throws leaves this method
            // at once, skipping the remaining lookups and the missingId exit below.
            LayoutShoppingLiveEventBannerBinding eventBannerBinding = LayoutShoppingLiveEventBannerBinding.bind(eventBannerView);

            id = R.id.n7;
            View groupLiveView = ViewBindings.findChildViewById(root, id);
            if (groupLiveView == null) {
                break missingId;
            }

            LayoutShoppingLiveViewerGroupLiveBinding groupLiveBinding = LayoutShoppingLiveViewerGroupLiveBinding.bind(groupLiveView);

            id = R.id.o7;
            View headerView = ViewBindings.findChildViewById(root, id);
            if (headerView == null) {
                break missingId;
            }

            LayoutShoppingLiveViewerHeaderBinding headerBinding = LayoutShoppingLiveViewerHeaderBinding.bind(headerView);

            id = R.id.s7;
            View chatView = ViewBindings.findChildViewById(root, id);
            if (chatView == null) {
                break missingId;
            }

            LayoutShoppingLiveChatBinding chatBinding = LayoutShoppingLiveChatBinding.bind(chatView);

            id = R.id.t7;
            View chatEditView = ViewBindings.findChildViewById(root, id);
            if (chatEditView == null) {
                break missingId;
            }

            LayoutShoppingLiveChatEditBinding chatEditBinding = LayoutShoppingLiveChatEditBinding.bind(chatEditView);

            id = R.id.u7;
            View likeLottieView = ViewBindings.findChildViewById(root, id);
            if (likeLottieView == null) {
                break missingId;
            }

            LayoutLiveLikeLottieShoppingBinding likeLottieBinding = LayoutLiveLikeLottieShoppingBinding.bind(likeLottieView);

            id = R.id.v7;
            View liveStatusView = ViewBindings.findChildViewById(root, id);
            if (liveStatusView == null) {
                break missingId;
            }

            LayoutLiveStatusBinding liveStatusBinding = LayoutLiveStatusBinding.bind(liveStatusView);

            id = R.id.w7;
            // findChildViewById returns a generic type that is cast at this assignment, so the
            // layout must declare a CardView under this id; a different widget type surfaces here
            // as ClassCastException, not as the missing-view message.
            CardView cardView = ViewBindings.findChildViewById(root, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.J7;
            ConstraintLayout outerLayout = ViewBindings.findChildViewById(root, id);
            if (outerLayout == null) {
                break missingId;
            }

            id = R.id.Y7;
            // Lookup is by id only and not by position, so this CoordinatorLayout must carry
            // exactly this id anywhere under the root.
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(root, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.id.h8;
            View topBadgeView = ViewBindings.findChildViewById(root, id);
            if (topBadgeView == null) {
                break missingId;
            }

            LayoutShoppingLiveViewerTopBadgeBinding topBadgeBinding = LayoutShoppingLiveViewerTopBadgeBinding.bind(topBadgeView);

            id = R.id.i8;
            View liveUnderChatView = ViewBindings.findChildViewById(root, id);
            if (liveUnderChatView == null) {
                break missingId;
            }

            // LayoutShoppingLiveViewerLiveUnderChatBinding.bind requires six children of its own.
            // If one of them, say R.id.X0, is absent, its NullPointerException names R.id.X0 and
            // propagates from here, even though this class did find the included view.
            LayoutShoppingLiveViewerLiveUnderChatBinding liveUnderChatBinding = LayoutShoppingLiveViewerLiveUnderChatBinding.bind(liveUnderChatView);

            id = R.id.j8;
            View liveUserActionView = ViewBindings.findChildViewById(root, id);
            if (liveUserActionView == null) {
                break missingId;
            }

            LayoutShoppingLiveViewerLiveUserActionBinding liveUserActionBinding = LayoutShoppingLiveViewerLiveUserActionBinding.bind(liveUserActionView);

            id = R.id.o8;
            View watchRealTimeView = ViewBindings.findChildViewById(root, id);
            if (watchRealTimeView == null) {
                break missingId;
            }

            LayoutShoppingLiveWatchRealTimeBinding watchRealTimeBinding = LayoutShoppingLiveWatchRealTimeBinding.bind(watchRealTimeView);

            id = R.id.ob;
            ShoppingLiveViewerToolTipView firstToolTipView = ViewBindings.findChildViewById(root, id);
            if (firstToolTipView == null) {
                break missingId;
            }

            id = R.id.ed;
            Space firstSpace = ViewBindings.findChildViewById(root, id);
            if (firstSpace == null) {
                break missingId;
            }

            id = R.id.gd;
            Space secondSpace = ViewBindings.findChildViewById(root, id);
            if (secondSpace == null) {
                break missingId;
            }

            id = R.id.yf;
            TextView firstText = ViewBindings.findChildViewById(root, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.Bg;
            TextView secondText = ViewBindings.findChildViewById(root, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.lh;
            ShoppingLiveCustomSubtitleTextview subtitleTextView = ViewBindings.findChildViewById(root, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = R.id.Kh;
            ShoppingLiveViewerToolTipView secondToolTipView = ViewBindings.findChildViewById(root, id);
            if (secondToolTipView == null) {
                break missingId;
            }

            id = R.id.qi;
            LottieAnimationView lottieView = ViewBindings.findChildViewById(root, id);
            if (lottieView == null) {
                break missingId;
            }

            id = R.id.Fi;
            ShoppingLiveViewerToolTipView thirdToolTipView = ViewBindings.findChildViewById(root, id);
            if (thirdToolTipView == null) {
                break missingId;
            }

            id = R.id.Vi;
            // bind must run while the stub is still attached, because once ViewStub.inflate has
            // removed it, this lookup cannot return the stub and the call fails.
            ViewStub viewStub = ViewBindings.findChildViewById(root, id);
            if (viewStub == null) {
                break missingId;
            }

            // Reached only when all thirty lookups succeeded. The cast needs a ConstraintLayout
            // root, and the argument order must match the constructor, since the repeated types
            // mean a swapped argument still compiles but fills the wrong field.
            return new LayoutShoppingLiveViewerLiveBinding((ConstraintLayout) root, barrier, firstLayout,
                    secondLayout, firstImage, secondImage, thirdImage, eventBannerBinding, groupLiveBinding,
                    headerBinding, chatBinding, chatEditBinding, likeLottieBinding, liveStatusBinding,
                    cardView, outerLayout, coordinatorLayout, topBadgeBinding, liveUnderChatBinding,
                    liveUserActionBinding, watchRealTimeBinding, firstToolTipView, firstSpace, secondSpace,
                    firstText, secondText, subtitleTextView, secondToolTipView, lottieView, thirdToolTipView,
                    viewStub);
        }

        // Only reached through a break; getResourceName turns the int id into its
        // package:type/name form, so the message identifies the missing entry by name.
        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the root stored at construction, the same view that was passed to bind.
        return rootView;
    }
}
