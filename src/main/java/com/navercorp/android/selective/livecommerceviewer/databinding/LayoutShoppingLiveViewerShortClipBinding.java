/*
 * Binds a short-clip viewer layout to typed fields. inflate creates the layout from R.layout.Y1
 * and hands its root to bind. bind looks up each required child by id, binds the included tip
 * layout through LayoutShoppingLiveViewerShortClipRecommendTipBinding.bind, and passes everything
 * to the private constructor. The finished object keeps one final reference per child, so callers
 * reach views through fields instead of repeated findViewById calls. The first missing id stops
 * binding with a NullPointerException that names that id, so no partially filled binding is
 * returned.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.view.ShoppingLiveLikeLottieView;

/**
 * Instances exist only through bind, because the constructor is private, so every instance has all
 * of its view references filled in.
 */
public final class LayoutShoppingLiveViewerShortClipBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot exposes it as the binding's own
   * view.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * All public fields are final and set once by the constructor, so a binding keeps pointing at
   * the same views for its whole life; rebinding a new view tree needs a new binding object.
   */
  @NonNull
  public final ImageView btRemoveCoupon;

  @NonNull
  public final ImageView btRemovePause;

  @NonNull
  public final ImageView btRemovePauseStart;

  @NonNull
  public final ImageView btRemoveSpeed;

  @NonNull
  public final ImageView btShare;

  @NonNull
  public final ImageView btnLikeNormal;

  @NonNull
  public final ImageView btnLikeSelected;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final ImageView btnMute;

  @NonNull
  public final ImageView btnScrollUp;

  @NonNull
  public final ImageView btnShortClipControlReplay;

  @NonNull
  public final ImageView btnShot;

  @NonNull
  public final ConstraintLayout controlPlayLayer;

  @NonNull
  public final CardView ctrSpeed;

  @NonNull
  public final LottieAnimationView lottieAnimationControlPlay;

  @NonNull
  public final LottieAnimationView lottieAnimationControlPlayStart;

  @NonNull
  public final Space space;

  @NonNull
  public final Space space2;

  @NonNull
  public final Space space3;

  @NonNull
  public final TextView txtCoupon;

  /**
   * The declared field type matters because bind assigns the looked-up view to it; a view of
   * another class under that id makes the generic assignment throw ClassCastException inside bind.
   */
  @NonNull
  public final AppCompatTextView txtCouponCount;

  @NonNull
  public final TextView txtHead;

  @NonNull
  public final AppCompatTextView txtLikeCount;

  @NonNull
  public final TextView txtPause;

  @NonNull
  public final TextView txtPauseStart;

  @NonNull
  public final AppCompatTextView txtShareCount;

  @NonNull
  public final TextView txtSpeed;

  @NonNull
  public final TextView txtVolume;

  @NonNull
  public final AppCompatTextView txtXS;

  @NonNull
  public final TextView txtYou;

  @NonNull
  public final ConstraintLayout vShortClipBottom;

  @NonNull
  public final ConstraintLayout vShortClipController;

  @NonNull
  public final CardView vShortClipProduct;

  @NonNull
  public final ConstraintLayout vShortClipSide;

  @NonNull
  public final View viewBack;

  @NonNull
  public final View viewStrip;

  /**
   * Typed as the project's own ShoppingLiveLikeLottieView, so the layout must use that class (or a
   * subclass) under this id.
   */
  @NonNull
  public final ShoppingLiveLikeLottieView vwLottieLike;

  @NonNull
  public final ConstraintLayout wrapShortClipCtrPause;

  @NonNull
  public final LottieAnimationView wrapShortClipCtrPlay;

  @NonNull
  public final LottieAnimationView wrapShortClipCtrVolume;

  @NonNull
  public final ConstraintLayout wrapShortClipReplay;

  /**
   * Holds a nested binding rather than a View; the tip layout's root view is reached through
   * wrapShortClipTip.getRoot().
   */
  @NonNull
  public final LayoutShoppingLiveViewerShortClipRecommendTipBinding wrapShortClipTip;

  /**
   * The ViewStub object itself is kept. Inflating a stub replaces it in the hierarchy with the
   * inflated view, and this field still refers to the stub, not to what it produced.
   */
  @NonNull
  public final ViewStub wrapShortClipViewCoupon;

  @NonNull
  public final ViewStub wrapShortClipViewCtrClose;

  @NonNull
  public final ViewStub wrapShortClipViewCtrSetting;

  @NonNull
  public final TextView tvShortClipTitle;

  @NonNull
  public final TextView tvShortClipDescription;

  @NonNull
  public final ImageView ivShortClipDescriptionFold;

  @NonNull
  public final TextView tvShortClipChannelName;

  @NonNull
  public final ImageView ivShortClipChannelProfile;

  @NonNull
  public final ConstraintLayout layoutShortClipRelatedLive;

  /**
   * Filled from R.id.short_clip_bottom_product in bind; the field name and the id name differ, so
   * search by the id when tracing it in the layout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout1;

  /**
   * Filled from R.id.short_clip_rewards_stub, the last lookup in bind.
   */
  @NonNull
  public final ViewStub viewStub3;

  /**
   * Parameter order must match the argument order in bind's constructor call exactly. Many
   * neighbours share a type (a dozen ImageViews in a row), so a swapped pair still compiles but
   * binds each field to the other's view.
   */
  private LayoutShoppingLiveViewerShortClipBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView btRemoveCoupon, @NonNull ImageView btRemovePause, @NonNull ImageView btRemovePauseStart,
      @NonNull ImageView btRemoveSpeed, @NonNull ImageView btShare, @NonNull ImageView btnLikeNormal,
      @NonNull ImageView btnLikeSelected, @NonNull ImageView btnMore, @NonNull ImageView btnMute,
      @NonNull ImageView btnScrollUp, @NonNull ImageView btnShortClipControlReplay, @NonNull ImageView btnShot,
      @NonNull ConstraintLayout controlPlayLayer, @NonNull CardView ctrSpeed,
      @NonNull LottieAnimationView lottieAnimationControlPlay,
      @NonNull LottieAnimationView lottieAnimationControlPlayStart, @NonNull Space space, @NonNull Space space2,
      @NonNull Space space3, @NonNull TextView txtCoupon, @NonNull AppCompatTextView txtCouponCount,
      @NonNull TextView txtHead, @NonNull AppCompatTextView txtLikeCount, @NonNull TextView txtPause,
      @NonNull TextView txtPauseStart, @NonNull AppCompatTextView txtShareCount, @NonNull TextView txtSpeed,
      @NonNull TextView txtVolume, @NonNull AppCompatTextView txtXS, @NonNull TextView txtYou,
      @NonNull ConstraintLayout vShortClipBottom, @NonNull ConstraintLayout vShortClipController,
      @NonNull CardView vShortClipProduct, @NonNull ConstraintLayout vShortClipSide, @NonNull View viewBack,
      @NonNull View viewStrip, @NonNull ShoppingLiveLikeLottieView vwLottieLike,
      @NonNull ConstraintLayout wrapShortClipCtrPause, @NonNull LottieAnimationView wrapShortClipCtrPlay,
      @NonNull LottieAnimationView wrapShortClipCtrVolume, @NonNull ConstraintLayout wrapShortClipReplay,
      @NonNull LayoutShoppingLiveViewerShortClipRecommendTipBinding wrapShortClipTip,
      @NonNull ViewStub wrapShortClipViewCoupon, @NonNull ViewStub wrapShortClipViewCtrClose,
      @NonNull ViewStub wrapShortClipViewCtrSetting, @NonNull TextView tvShortClipTitle, @NonNull TextView tvShortClipDescription, @NonNull ImageView ivShortClipDescriptionFold, @NonNull TextView tvShortClipChannelName, @NonNull ImageView ivShortClipChannelProfile, @NonNull ConstraintLayout layoutShortClipRelatedLive, @NonNull ConstraintLayout constraintLayout1, @NonNull ViewStub viewStub3) {
    this.root = root;
    this.btRemoveCoupon = btRemoveCoupon;
    this.btRemovePause = btRemovePause;
    this.btRemovePauseStart = btRemovePauseStart;
    this.btRemoveSpeed = btRemoveSpeed;
    this.btShare = btShare;
    this.btnLikeNormal = btnLikeNormal;
    this.btnLikeSelected = btnLikeSelected;
    this.btnMore = btnMore;
    this.btnMute = btnMute;
    this.btnScrollUp = btnScrollUp;
    this.btnShortClipControlReplay = btnShortClipControlReplay;
    this.btnShot = btnShot;
    this.controlPlayLayer = controlPlayLayer;
    this.ctrSpeed = ctrSpeed;
    this.lottieAnimationControlPlay = lottieAnimationControlPlay;
    this.lottieAnimationControlPlayStart = lottieAnimationControlPlayStart;
    this.space = space;
    this.space2 = space2;
    this.space3 = space3;
    this.txtCoupon = txtCoupon;
    this.txtCouponCount = txtCouponCount;
    this.txtHead = txtHead;
    this.txtLikeCount = txtLikeCount;
    this.txtPause = txtPause;
    this.txtPauseStart = txtPauseStart;
    this.txtShareCount = txtShareCount;
    this.txtSpeed = txtSpeed;
    this.txtVolume = txtVolume;
    this.txtXS = txtXS;
    this.txtYou = txtYou;
    this.vShortClipBottom = vShortClipBottom;
    this.vShortClipController = vShortClipController;
    this.vShortClipProduct = vShortClipProduct;
    this.vShortClipSide = vShortClipSide;
    this.viewBack = viewBack;
    this.viewStrip = viewStrip;
    this.vwLottieLike = vwLottieLike;
    this.wrapShortClipCtrPause = wrapShortClipCtrPause;
    this.wrapShortClipCtrPlay = wrapShortClipCtrPlay;
    this.wrapShortClipCtrVolume = wrapShortClipCtrVolume;
    this.wrapShortClipReplay = wrapShortClipReplay;
    this.wrapShortClipTip = wrapShortClipTip;
    this.wrapShortClipViewCoupon = wrapShortClipViewCoupon;
    this.wrapShortClipViewCtrClose = wrapShortClipViewCtrClose;
    this.wrapShortClipViewCtrSetting = wrapShortClipViewCtrSetting;
    this.tvShortClipTitle = tvShortClipTitle;
    this.tvShortClipDescription = tvShortClipDescription;
    this.ivShortClipDescriptionFold = ivShortClipDescriptionFold;
    this.tvShortClipChannelName = tvShortClipChannelName;
    this.ivShortClipChannelProfile = ivShortClipChannelProfile;
    this.layoutShortClipRelatedLive = layoutShortClipRelatedLive;
    this.constraintLayout1 = constraintLayout1;
    this.viewStub3 = viewStub3;
  }

  /**
   * Returns the same object that was passed to bind, which is also the object inflate created.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * No parent is given, so the inflater cannot build layout params for the root, and its layout_*
   * attributes from the XML are dropped until a parent assigns params.
   */
  @NonNull
  public static LayoutShoppingLiveViewerShortClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerShortClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent, while a non-null parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.Y1, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, with every id below present and not yet replaced by
   * stub inflation. The cast to ConstraintLayout happens only after all lookups succeed.
   */
  @NonNull
  public static LayoutShoppingLiveViewerShortClipBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so its last value is still readable after a break, where
    // it identifies the view that was not found.
    int id;
    // Any missing required view leaves the block with its id for the error below.
    missingId: {
      // Each step stores the id before the lookup, so a break leaves id holding exactly the
      // failing id. For example, if the lookup for txtHead returns null, id still equals
      // R.id.if__2 and the error names that resource.
      id = R.id.m4;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when nothing matches.
      ImageView btRemoveCoupon = ViewBindings.findChildViewById(rootView, id);
      if (btRemoveCoupon == null) {
        // Leaves the whole block, skipping every later lookup and the constructor call, and goes
        // straight to the error code after the block.
        break missingId;
      }

      id = R.id.w4;
      ImageView btRemovePause = ViewBindings.findChildViewById(rootView, id);
      if (btRemovePause == null) {
        break missingId;
      }

      id = R.id.z4;
      ImageView btRemovePauseStart = ViewBindings.findChildViewById(rootView, id);
      if (btRemovePauseStart == null) {
        break missingId;
      }

      id = R.id.T4;
      ImageView btRemoveSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btRemoveSpeed == null) {
        break missingId;
      }

      id = R.id.i5;
      ImageView btShare = ViewBindings.findChildViewById(rootView, id);
      if (btShare == null) {
        break missingId;
      }

      id = R.id.z5;
      ImageView btnLikeNormal = ViewBindings.findChildViewById(rootView, id);
      if (btnLikeNormal == null) {
        break missingId;
      }

      id = R.id.L5;
      ImageView btnLikeSelected = ViewBindings.findChildViewById(rootView, id);
      if (btnLikeSelected == null) {
        break missingId;
      }

      id = R.id.S5;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.i6;
      ImageView btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.k6;
      ImageView btnScrollUp = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollUp == null) {
        break missingId;
      }

      id = R.id.u6;
      ImageView btnShortClipControlReplay = ViewBindings.findChildViewById(rootView, id);
      if (btnShortClipControlReplay == null) {
        break missingId;
      }

      id = R.id.w6;
      ImageView btnShot = ViewBindings.findChildViewById(rootView, id);
      if (btnShot == null) {
        break missingId;
      }

      id = R.id.S6;
      ConstraintLayout controlPlayLayer = ViewBindings.findChildViewById(rootView, id);
      if (controlPlayLayer == null) {
        break missingId;
      }

      id = R.id.X7;
      CardView ctrSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ctrSpeed == null) {
        break missingId;
      }

      id = R.id.H8;
      LottieAnimationView lottieAnimationControlPlay = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationControlPlay == null) {
        break missingId;
      }

      id = R.id.J8;
      LottieAnimationView lottieAnimationControlPlayStart = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationControlPlayStart == null) {
        break missingId;
      }

      id = R.id.Vc;
      // Space views are looked up like the others; a missing spacer fails binding just as a
      // missing button does.
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.Wc;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.ed;
      Space space3 = ViewBindings.findChildViewById(rootView, id);
      if (space3 == null) {
        break missingId;
      }

      id = R.id.Te;
      TextView txtCoupon = ViewBindings.findChildViewById(rootView, id);
      if (txtCoupon == null) {
        break missingId;
      }

      id = R.id.hf;
      AppCompatTextView txtCouponCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCouponCount == null) {
        break missingId;
      }

      id = R.id.if__2;
      TextView txtHead = ViewBindings.findChildViewById(rootView, id);
      if (txtHead == null) {
        break missingId;
      }

      id = R.id.sf;
      AppCompatTextView txtLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (txtLikeCount == null) {
        break missingId;
      }

      id = R.id.yf;
      TextView txtPause = ViewBindings.findChildViewById(rootView, id);
      if (txtPause == null) {
        break missingId;
      }

      id = R.id.Ef;
      TextView txtPauseStart = ViewBindings.findChildViewById(rootView, id);
      if (txtPauseStart == null) {
        break missingId;
      }

      id = R.id.Gg;
      AppCompatTextView txtShareCount = ViewBindings.findChildViewById(rootView, id);
      if (txtShareCount == null) {
        break missingId;
      }

      id = R.id.bh;
      TextView txtSpeed = ViewBindings.findChildViewById(rootView, id);
      if (txtSpeed == null) {
        break missingId;
      }

      id = R.id.ch;
      TextView txtVolume = ViewBindings.findChildViewById(rootView, id);
      if (txtVolume == null) {
        break missingId;
      }

      id = R.id.rh;
      AppCompatTextView txtXS = ViewBindings.findChildViewById(rootView, id);
      if (txtXS == null) {
        break missingId;
      }

      id = R.id.vh;
      TextView txtYou = ViewBindings.findChildViewById(rootView, id);
      if (txtYou == null) {
        break missingId;
      }

      id = R.id.Oh;
      ConstraintLayout vShortClipBottom = ViewBindings.findChildViewById(rootView, id);
      if (vShortClipBottom == null) {
        break missingId;
      }

      id = R.id.Qh;
      ConstraintLayout vShortClipController = ViewBindings.findChildViewById(rootView, id);
      if (vShortClipController == null) {
        break missingId;
      }

      id = R.id.Wh;
      CardView vShortClipProduct = ViewBindings.findChildViewById(rootView, id);
      if (vShortClipProduct == null) {
        break missingId;
      }

      id = R.id.Zh;
      ConstraintLayout vShortClipSide = ViewBindings.findChildViewById(rootView, id);
      if (vShortClipSide == null) {
        break missingId;
      }

      id = R.id.ai;
      View viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      id = R.id.bi;
      View viewStrip = ViewBindings.findChildViewById(rootView, id);
      if (viewStrip == null) {
        break missingId;
      }

      id = R.id.hi;
      ShoppingLiveLikeLottieView vwLottieLike = ViewBindings.findChildViewById(rootView, id);
      if (vwLottieLike == null) {
        break missingId;
      }

      id = R.id.li;
      ConstraintLayout wrapShortClipCtrPause = ViewBindings.findChildViewById(rootView, id);
      if (wrapShortClipCtrPause == null) {
        break missingId;
      }

      id = R.id.ni;
      LottieAnimationView wrapShortClipCtrPlay = ViewBindings.findChildViewById(rootView, id);
      if (wrapShortClipCtrPlay == null) {
        break missingId;
      }

      id = R.id.qi;
      LottieAnimationView wrapShortClipCtrVolume = ViewBindings.findChildViewById(rootView, id);
      if (wrapShortClipCtrVolume == null) {
        break missingId;
      }

      id = R.id.Ei;
      ConstraintLayout wrapShortClipReplay = ViewBindings.findChildViewById(rootView, id);
      if (wrapShortClipReplay == null) {
        break missingId;
      }

      id = R.id.Fi;
      // Fetched as a plain View because it is the root of an included layout, which gets its own
      // binding instead of a single field.
      View wrapShortClipTip = ViewBindings.findChildViewById(rootView, id);
      if (wrapShortClipTip == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. It throws its own NullPointerException
      // for an id missing inside the tip layout, and ClassCastException if this view is not a
      // ConstraintLayout, so later ids here are checked only when the tip binds.
      LayoutShoppingLiveViewerShortClipRecommendTipBinding binding_wrapShortClipTip = LayoutShoppingLiveViewerShortClipRecommendTipBinding.bind(wrapShortClipTip);

      id = R.id.Qi;
      // Found only while the stub is still in the hierarchy, so binding has to happen before
      // wrapShortClipViewCoupon (or either stub after it) is inflated.
      ViewStub wrapShortClipViewCoupon = ViewBindings.findChildViewById(rootView, id);
      if (wrapShortClipViewCoupon == null) {
        break missingId;
      }

      id = R.id.Ui;
      ViewStub wrapShortClipViewCtrClose = ViewBindings.findChildViewById(rootView, id);
      if (wrapShortClipViewCtrClose == null) {
        break missingId;
      }

      id = R.id.gj;
      ViewStub wrapShortClipViewCtrSetting = ViewBindings.findChildViewById(rootView, id);
      if (wrapShortClipViewCtrSetting == null) {
        break missingId;
      }

      // Lookups from here on use ids such as R.id.short_clip_title; they fail the same way as the
      // ones above.
      id = R.id.short_clip_title;
      TextView tvShortClipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShortClipTitle == null) {
        break missingId;
      }

      id = R.id.short_clip_description;
      TextView tvShortClipDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvShortClipDescription == null) {
        break missingId;
      }

      id = R.id.short_clip_description_fold;
      ImageView ivShortClipDescriptionFold = ViewBindings.findChildViewById(rootView, id);
      if (ivShortClipDescriptionFold == null) {
        break missingId;
      }

      id = R.id.short_clip_channel_name;
      TextView tvShortClipChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvShortClipChannelName == null) {
        break missingId;
      }

      id = R.id.short_clip_channel_profile;
      ImageView ivShortClipChannelProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivShortClipChannelProfile == null) {
        break missingId;
      }

      id = R.id.short_clip_related_live;
      ConstraintLayout layoutShortClipRelatedLive = ViewBindings.findChildViewById(rootView, id);
      if (layoutShortClipRelatedLive == null) {
        break missingId;
      }

      // Found by R.id.short_clip_bottom_product and stored in constraintLayout1.
      id = R.id.short_clip_bottom_product;
      ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout1 == null) {
        break missingId;
      }

      // Once this last lookup succeeds, every required view has been found and the constructor
      // call below is reached.
      id = R.id.short_clip_rewards_stub;
      ViewStub viewStub3 = ViewBindings.findChildViewById(rootView, id);
      if (viewStub3 == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout throws
      // ClassCastException after every child lookup has passed. Arguments must follow the
      // constructor's parameter order.
      return new LayoutShoppingLiveViewerShortClipBinding((ConstraintLayout) rootView,
          btRemoveCoupon, btRemovePause, btRemovePauseStart, btRemoveSpeed, btShare,
          btnLikeNormal, btnLikeSelected, btnMore, btnMute, btnScrollUp, btnShortClipControlReplay,
          btnShot, controlPlayLayer, ctrSpeed, lottieAnimationControlPlay,
          lottieAnimationControlPlayStart, space, space2, space3, txtCoupon, txtCouponCount, txtHead,
          txtLikeCount, txtPause, txtPauseStart, txtShareCount, txtSpeed, txtVolume, txtXS, txtYou,
          vShortClipBottom, vShortClipController, vShortClipProduct, vShortClipSide, viewBack,
          viewStrip, vwLottieLike, wrapShortClipCtrPause, wrapShortClipCtrPlay,
          wrapShortClipCtrVolume, wrapShortClipReplay, binding_wrapShortClipTip,
          wrapShortClipViewCoupon, wrapShortClipViewCtrClose, wrapShortClipViewCtrSetting,
          tvShortClipTitle, tvShortClipDescription, ivShortClipDescriptionFold, tvShortClipChannelName, ivShortClipChannelProfile, layoutShortClipRelatedLive, constraintLayout1, viewStub3);
    }
    // Reached only by a break. getResourceName turns the stored int id into its full resource
    // name, so the message shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException carrying the missing view's resource name, thrown before
    // any binding object is built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
