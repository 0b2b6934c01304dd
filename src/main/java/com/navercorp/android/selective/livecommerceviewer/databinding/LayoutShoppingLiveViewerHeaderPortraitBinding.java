/*
 * Binds a header layout: a ConstraintLayout root with seven image views, an inner
 * ConstraintLayout, a Lottie animation view, a title text view and two ViewStubs. It is used on
 * its own through inflate, or nested, where the enclosing header binding passes an already
 * inflated child view to bind. bind resolves twelve ids one after another and constructs the
 * binding only when all are found, throwing with the name of the first id it could not find.
 * Because the constructor assigns fields by position, views land in fields by argument order.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerHeaderPortraitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The seven image fields take, in order, the views under R.id.o4, R.id.w4, R.id.i5, R.id.z5,
     * R.id.S5, R.id.d6 and R.id.i6.
     */
    @NonNull
    public final ImageView ivBackShortClip;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final ImageView ivPip;

    @NonNull
    public final ImageView ivRecommend;

    @NonNull
    public final ImageView ivRotation;

    @NonNull
    public final ImageView ivServiceLogo;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final LottieAnimationView lottieSeasonalServiceLogo;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Both stub fields hold ViewStub placeholders, from R.id.Ti and then R.id.aj; their content
     * exists only after a caller inflates them, and these references keep pointing at the stubs.
     */
    @NonNull
    public final ViewStub viewStubLandscapeTip;

    @NonNull
    public final ViewStub viewStubRelatedLiveTip;

    private LayoutShoppingLiveViewerHeaderPortraitBinding(
            @NonNull ConstraintLayout rootView, @NonNull ImageView ivBackShortClip, @NonNull ImageView ivClose, @NonNull ImageView ivMore, @NonNull ImageView ivPip,
            @NonNull ImageView ivRecommend, @NonNull ImageView ivRotation, @NonNull ImageView ivServiceLogo, @NonNull ConstraintLayout layout, @NonNull LottieAnimationView lottieSeasonalServiceLogo,
            @NonNull AppCompatTextView titleText, @NonNull ViewStub viewStubLandscapeTip, @NonNull ViewStub viewStubRelatedLiveTip) {
        this.rootView = rootView;
        this.ivBackShortClip = ivBackShortClip;
        this.ivClose = ivClose;
        this.ivMore = ivMore;
        this.ivPip = ivPip;
        this.ivRecommend = ivRecommend;
        this.ivRotation = ivRotation;
        this.ivServiceLogo = ivServiceLogo;
        this.layout = layout;
        this.lottieSeasonalServiceLogo = lottieSeasonalServiceLogo;
        this.titleText = titleText;
        this.viewStubLandscapeTip = viewStubLandscapeTip;
        this.viewStubRelatedLiveTip = viewStubRelatedLiveTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutShoppingLiveViewerHeaderPortraitBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerHeaderPortraitBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The parent supplies layout params; it is attached to only on request below.
        View layout = layoutInflater.inflate(R.layout.r1, viewGroup, false);
        // A non-null viewGroup is required when attachToRoot is true.
        if (attachToRoot) {
            viewGroup.addView(layout);
        }
        return bind(layout);
    }

    @NonNull
    public static LayoutShoppingLiveViewerHeaderPortraitBinding bind(@NonNull View view){
        // Holds the id of the lookup in progress; the throw after the nested checks reads it to
        // name the missing view.
        int viewId;
        viewId = R.id.o4;
        ImageView ib_toolbar_back = (ImageView) ViewBindings.findChildViewById(view, viewId);
        if (ib_toolbar_back != null) {
            viewId = R.id.w4;
            ImageView ib_toolbar_close = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (ib_toolbar_close != null) {
                viewId = R.id.i5;
                ImageView iv_item_product = (ImageView) ViewBindings.findChildViewById(view, viewId);
                if (iv_item_product != null) {
                    viewId = R.id.z5;
                    ImageView ib_toolbar_setting = (ImageView) ViewBindings.findChildViewById(view, viewId);
                    if (ib_toolbar_setting != null) {
                        viewId = R.id.S5;
                        ImageView ib_toolbar_schedule = (ImageView) ViewBindings.findChildViewById(view, viewId);
                        if (ib_toolbar_schedule != null) {
                            viewId = R.id.d6;
                            ImageView ib_toolbar_share = (ImageView) ViewBindings.findChildViewById(view, viewId);
                            if (ib_toolbar_share != null) {
                                viewId = R.id.i6;
                                ImageView ib_toolbar_siren = (ImageView) ViewBindings.findChildViewById(view, viewId);
                                if (ib_toolbar_siren != null) {
                                    viewId = R.id.x7;
                                    ConstraintLayout inner_layout = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
                                    if (inner_layout != null) {
                                        viewId = R.id.J8;
                                        // A child under R.id.J8 of any type other than
                                        // LottieAnimationView fails this cast with
                                        // ClassCastException rather than reaching the null check.
                                        LottieAnimationView iv_visitor = (LottieAnimationView) ViewBindings.findChildViewById(view, viewId);
                                        if (iv_visitor != null) {
                                            viewId = R.id.rh;
                                            AppCompatTextView tv_toolbar_title = (AppCompatTextView) ViewBindings.findChildViewById(view, viewId);
                                            if (tv_toolbar_title != null) {
                                                viewId = R.id.Ti;
                                                // Each check runs only after the previous view was
                                                // found, so the order of these blocks decides which
                                                // id is reported when several are missing.
                                                ViewStub vg_chat_pause_button = (ViewStub) ViewBindings.findChildViewById(view, viewId);
                                                if (vg_chat_pause_button != null) {
                                                    viewId = R.id.aj;
                                                    ViewStub vg_live_pause_button = (ViewStub) ViewBindings.findChildViewById(view, viewId);
                                                    if (vg_live_pause_button != null) {
                                                        // Argument order sets the fields: seven images,
                                                        // layout, animation, title, viewStubLandscapeTip, viewStubRelatedLiveTip; reordering
                                                        // the lookups alone does not change them.
                                                        return new LayoutShoppingLiveViewerHeaderPortraitBinding((ConstraintLayout) view, ib_toolbar_back, ib_toolbar_close, iv_item_product, ib_toolbar_setting, ib_toolbar_schedule, ib_toolbar_share, ib_toolbar_siren, inner_layout, iv_visitor, tv_toolbar_title, vg_chat_pause_button, vg_live_pause_button);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if every lookup through R.id.rh succeeds and R.id.Ti is absent, viewId is
        // R.id.Ti and the message names it; R.id.aj is never looked up.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
