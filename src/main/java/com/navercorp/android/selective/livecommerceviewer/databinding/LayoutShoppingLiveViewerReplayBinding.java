/*
 * Gives typed access to the views of the replay viewer layout, so callers can reach them without
 * their own id lookups. Both inflate overloads build the layout and pass its top view to bind.
 * bind looks up twenty-two required children by id, wraps each included sub-layout in that
 * sub-layout's own binding class, and returns one holder whose fields are final. If any lookup
 * returns null, bind stops there and throws, naming the id that failed. A returned instance
 * therefore always has every field filled.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomSubtitleTextview;
import com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip.ShoppingLiveViewerToolTipView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerReplayBinding implements ViewBinding {
    /**
     * The layout's top view, which is the same object bind received, cast to ConstraintLayout.
     * getRoot hands it out unchanged.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView ivPromotion;

    @NonNull
    public final AppCompatImageView secondImage;

    @NonNull
    public final AppCompatImageView thirdImage;

    /**
     * Binding for the included header layout, built by its own bind from the child found under
     * R.id.o7. It gives access to the header's inner views.
     */
    @NonNull
    public final LayoutShoppingLiveViewerHeaderBinding layoutHeader;

    @NonNull
    public final LayoutShoppingLiveChatBinding chatBinding;

    @NonNull
    public final LayoutLiveLikeLottieShoppingBinding likeBinding;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LayoutShoppingLiveViewerTopBadgeBinding badgeBinding;

    /**
     * Binding for the included under-chat layout, which holds a banner binding, a Space and a
     * ViewStub of its own.
     */
    @NonNull
    public final LayoutShoppingLiveViewerReplayUnderChatBinding underChatBinding;

    /**
     * Binding for the user-action area, which binds the portrait part at once and keeps the
     * landscape part only as a ViewStub.
     */
    @NonNull
    public final LayoutShoppingLiveViewerReplayUserActionBinding layoutUserAction;

    @NonNull
    public final Space firstSpace;

    @NonNull
    public final Space secondSpace;

    @NonNull
    public final Space thirdSpace;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final ShoppingLiveCustomSubtitleTextview subtitleText;

    @NonNull
    public final ShoppingLiveViewerToolTipView alarmTooltipView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final ShoppingLiveViewerToolTipView recommendTooltipView;

    /**
     * Still refers to the ViewStub itself. Once the stub is inflated, the stub takes itself out of
     * the hierarchy, so the inflated content must be taken from ViewStub.inflate's return value
     * and not read through this field.
     */
    @NonNull
    public final ViewStub stub;

    @NonNull
    public final ConstraintLayout layoutBottomProduct;

    /**
     * Only bind calls this constructor, after every argument has passed a null check. For that
     * reason the constructor stores the references without checking them again.
     */
    private LayoutShoppingLiveViewerReplayBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView ivPromotion,
            @NonNull AppCompatImageView secondImage, @NonNull AppCompatImageView thirdImage,
            @NonNull LayoutShoppingLiveViewerHeaderBinding layoutHeader, @NonNull LayoutShoppingLiveChatBinding chatBinding,
            @NonNull LayoutLiveLikeLottieShoppingBinding likeBinding, @NonNull CardView cardView, @NonNull ConstraintLayout contentLayout,
            @NonNull LayoutShoppingLiveViewerTopBadgeBinding badgeBinding,
            @NonNull LayoutShoppingLiveViewerReplayUnderChatBinding underChatBinding,
            @NonNull LayoutShoppingLiveViewerReplayUserActionBinding layoutUserAction, @NonNull Space firstSpace,
            @NonNull Space secondSpace, @NonNull Space thirdSpace, @NonNull TextView firstText, @NonNull TextView secondText,
            @NonNull ShoppingLiveCustomSubtitleTextview subtitleText, @NonNull ShoppingLiveViewerToolTipView alarmTooltipView,
            @NonNull LottieAnimationView animationView, @NonNull ShoppingLiveViewerToolTipView recommendTooltipView, @NonNull ViewStub stub,
            @NonNull ConstraintLayout layoutBottomProduct) {
        this.root = root;
        this.ivPromotion = ivPromotion;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.layoutHeader = layoutHeader;
        this.chatBinding = chatBinding;
        this.likeBinding = likeBinding;
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.badgeBinding = badgeBinding;
        this.underChatBinding = underChatBinding;
        this.layoutUserAction = layoutUserAction;
        this.firstSpace = firstSpace;
        this.secondSpace = secondSpace;
        this.thirdSpace = thirdSpace;
        this.firstText = firstText;
        this.secondText = secondText;
        this.subtitleText = subtitleText;
        this.alarmTooltipView = alarmTooltipView;
        this.animationView = animationView;
        this.recommendTooltipView = recommendTooltipView;
        this.stub = stub;
        this.layoutBottomProduct = layoutBottomProduct;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayoutShoppingLiveViewerReplayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerReplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here and the view is added by hand below. With true,
        // LayoutInflater would return the parent, and bind would then search the wrong view and
        // cast it to ConstraintLayout.
        View root = inflater.inflate(R.layout.Q1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the view has been attached, so any missing-view failure is thrown with
        // the view already in the parent.
        return bind(root);
    }

    @NonNull
    public static LayoutShoppingLiveViewerReplayBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so that after a break the error path knows which
        // one failed.
        int id;
        // Labelled block. Every failed null check breaks out of it to the throwing code below, and
        // only the innermost success path returns.
        missingId: {
            id = R.id.M5;
            // ViewBindings.findChildViewById searches the views under rootView, not rootView
            // itself. The cast throws ClassCastException if a view with this id has another type.
            AppCompatImageView ivPromotion = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPromotion != null) {
                id = R.id.N5;
                AppCompatImageView secondImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (secondImage != null) {
                    id = R.id.w6;
                    AppCompatImageView thirdImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (thirdImage != null) {
                        id = R.id.o7;
                        View headerView = ViewBindings.findChildViewById(rootView, id);
                        if (headerView != null) {
                            // The nested bind can throw its own NullPointerException for a view
                            // missing inside the header layout. That happens before any later id
                            // in this method is checked.
                            LayoutShoppingLiveViewerHeaderBinding layoutHeader = LayoutShoppingLiveViewerHeaderBinding.bind(headerView);
                            id = R.id.s7;
                            View chatView = ViewBindings.findChildViewById(rootView, id);
                            if (chatView != null) {
                                LayoutShoppingLiveChatBinding chatBinding = LayoutShoppingLiveChatBinding.bind(chatView);
                                id = R.id.u7;
                                View likeView = ViewBindings.findChildViewById(rootView, id);
                                if (likeView != null) {
                                    LayoutLiveLikeLottieShoppingBinding likeBinding = LayoutLiveLikeLottieShoppingBinding.bind(likeView);
                                    id = R.id.w7;
                                    CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
                                    if (cardView != null) {
                                        id = R.id.J7;
                                        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (contentLayout != null) {
                                            id = R.id.h8;
                                            View topBadgeView = ViewBindings.findChildViewById(rootView, id);
                                            if (topBadgeView != null) {
                                                // As with the header, a failure inside the badge
                                                // layout's own bind ends this method, and the
                                                // reported name is the badge layout's missing child.
                                                LayoutShoppingLiveViewerTopBadgeBinding badgeBinding = LayoutShoppingLiveViewerTopBadgeBinding.bind(topBadgeView);
                                                id = R.id.i8;
                                                View underChatView = ViewBindings.findChildViewById(rootView, id);
                                                if (underChatView != null) {
                                                    LayoutShoppingLiveViewerReplayUnderChatBinding underChatBinding = LayoutShoppingLiveViewerReplayUnderChatBinding.bind(underChatView);
                                                    id = R.id.j8;
                                                    View userActionView = ViewBindings.findChildViewById(rootView, id);
                                                    if (userActionView != null) {
                                                        LayoutShoppingLiveViewerReplayUserActionBinding layoutUserAction = LayoutShoppingLiveViewerReplayUserActionBinding.bind(userActionView);
                                                        id = R.id.cd;
                                                        Space firstSpace = (Space) ViewBindings.findChildViewById(rootView, id);
                                                        if (firstSpace != null) {
                                                            id = R.id.ed;
                                                            Space secondSpace = (Space) ViewBindings.findChildViewById(rootView, id);
                                                            if (secondSpace != null) {
                                                                id = R.id.gd;
                                                                Space thirdSpace = (Space) ViewBindings.findChildViewById(rootView, id);
                                                                if (thirdSpace != null) {
                                                                    id = R.id.Le;
                                                                    TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (firstText != null) {
                                                                        id = R.id.yf;
                                                                        TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (secondText != null) {
                                                                            id = R.id.lh;
                                                                            // The cast needs the view at R.id.lh to be a
                                                                            // ShoppingLiveCustomSubtitleTextview or a subclass
                                                                            // of it. A plain TextView there would throw
                                                                            // ClassCastException.
                                                                            ShoppingLiveCustomSubtitleTextview subtitleText = (ShoppingLiveCustomSubtitleTextview) ViewBindings.findChildViewById(rootView, id);
                                                                            if (subtitleText != null) {
                                                                                id = R.id.Kh;
                                                                                // Both tooltip fields share the type
                                                                                // ShoppingLiveViewerToolTipView and differ only by
                                                                                // id: R.id.Kh here and R.id.Fi below.
                                                                                ShoppingLiveViewerToolTipView alarmTooltipView = (ShoppingLiveViewerToolTipView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (alarmTooltipView != null) {
                                                                                    id = R.id.qi;
                                                                                    LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (animationView != null) {
                                                                                        id = R.id.Fi;
                                                                                        ShoppingLiveViewerToolTipView recommendTooltipView = (ShoppingLiveViewerToolTipView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (recommendTooltipView != null) {
                                                                                            id = R.id.Vi;
                                                                                            ViewStub stub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (stub != null) {
                                                                                                id = R.id.layout_bottom_product;
                                                                                                ConstraintLayout layoutBottomProduct = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (layoutBottomProduct != null) {
                                                                                                    // Reached only when all twenty-two lookups
                                                                                                    // succeeded. The cast requires the inflated root
                                                                                                    // element to be a ConstraintLayout.
                                                                                                    return new LayoutShoppingLiveViewerReplayBinding((ConstraintLayout) rootView, ivPromotion, secondImage, thirdImage, layoutHeader, chatBinding, likeBinding, cardView, contentLayout, badgeBinding, underChatBinding, layoutUserAction, firstSpace, secondSpace, thirdSpace, firstText, secondText, subtitleText, alarmTooltipView, animationView, recommendTooltipView, stub, layoutBottomProduct);
                                                                                                }
                                                                                                break missingId;
                                                                                            }
                                                                                            break missingId;
                                                                                        }
                                                                                        break missingId;
                                                                                    }
                                                                                    break missingId;
                                                                                }
                                                                                break missingId;
                                                                            }
                                                                            break missingId;
                                                                        }
                                                                        break missingId;
                                                                    }
                                                                    break missingId;
                                                                }
                                                                break missingId;
                                                            }
                                                            break missingId;
                                                        }
                                                        break missingId;
                                                    }
                                                    break missingId;
                                                }
                                                break missingId;
                                            }
                                            break missingId;
                                        }
                                        break missingId;
                                    }
                                    break missingId;
                                }
                                break missingId;
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
            // Every null check ends in a break like this one. When the break runs, id still holds
            // the value assigned just before the lookup that failed.
            break missingId;
        }
        // For example, if firstText is missing, id is R.id.Le at the break. getResourceName then
        // returns that id's full name in the form package:id/entry, which is easier to read in a
        // crash than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins a fixed prefix with the resource name. A NullPointerException is
        // thrown because a required view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
