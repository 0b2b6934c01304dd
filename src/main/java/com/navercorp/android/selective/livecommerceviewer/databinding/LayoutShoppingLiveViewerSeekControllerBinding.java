/*
 * Holds typed references to the eight child views of one layout resource, plus its
 * ConstraintLayout root. The eight are a play-control button, a seek bar, three image views and
 * three time text views. Callers either inflate the layout through inflate, which always ends in
 * bind, or hand an already inflated view straight to bind. bind looks each child up by id in a
 * fixed order and builds an instance only when all eight are found, so every public field is
 * non-null once an instance exists; otherwise it throws, naming the first id that was not found.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomPlayControlButton;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomProgressPlayTimeTextView;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomSeekBar;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomTotalPlayTimeTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Immutable after construction: every field is final and set once by the private constructor,
 * which only bind reaches.
 */
public final class LayoutShoppingLiveViewerSeekControllerBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the passed view to ConstraintLayout, so a root of any
   * other type fails with a ClassCastException even when every child was found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShoppingLiveCustomPlayControlButton btnPlayControl;

  @NonNull
  public final AppCompatImageView ivComma;

  @NonNull
  public final AppCompatImageView ivCommaLv;

  @NonNull
  public final AppCompatImageView ivCommaR;

  @NonNull
  public final ShoppingLiveCustomSeekBar playTimeSeekBar;

  @NonNull
  public final AppCompatTextView playTimeTotal;

  @NonNull
  public final ShoppingLiveCustomProgressPlayTimeTextView tvLivePreviewPlayTime;

  @NonNull
  public final ShoppingLiveCustomTotalPlayTimeTextView tvLivePreviewTotalTime;

  /**
   * Private so that instances come only from bind, after each argument has been null-checked
   * there.
   */
  private LayoutShoppingLiveViewerSeekControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShoppingLiveCustomPlayControlButton btnPlayControl, @NonNull AppCompatImageView ivComma,
      @NonNull AppCompatImageView ivCommaLv, @NonNull AppCompatImageView ivCommaR,
      @NonNull ShoppingLiveCustomSeekBar playTimeSeekBar, @NonNull AppCompatTextView playTimeTotal,
      @NonNull ShoppingLiveCustomProgressPlayTimeTextView tvLivePreviewPlayTime,
      @NonNull ShoppingLiveCustomTotalPlayTimeTextView tvLivePreviewTotalTime) {
    this.rootView = rootView;
    this.btnPlayControl = btnPlayControl;
    this.ivComma = ivComma;
    this.ivCommaLv = ivCommaLv;
    this.ivCommaR = ivCommaR;
    this.playTimeSeekBar = playTimeSeekBar;
    this.playTimeTotal = playTimeTotal;
    this.tvLivePreviewPlayTime = tvLivePreviewPlayTime;
    this.tvLivePreviewTotalTime = tvLivePreviewTotalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so layout params declared on the root are not
   * applied and the caller must add the returned root to a container itself.
   */
  @NonNull
  public static LayoutShoppingLiveViewerSeekControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerSeekControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // is always false, so the inflater returns the layout's own root rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.V1, parent, false);
    // Passing attachToParent as true requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflates nothing; rootView must already contain all eight ids among its descendants.
   */
  @NonNull
  public static LayoutShoppingLiveViewerSeekControllerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Checks run in field order and stop at the first null: if ivComma is missing, id still
      // holds R.id.S4 at the break, btnPlayControl has already been found, and the other six
      // lookups never run.
      id = R.id.X3;
      ShoppingLiveCustomPlayControlButton btnPlayControl = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayControl == null) {
        break missingId;
      }

      id = R.id.S4;
      AppCompatImageView ivComma = ViewBindings.findChildViewById(rootView, id);
      if (ivComma == null) {
        break missingId;
      }

      id = R.id.f6;
      AppCompatImageView ivCommaLv = ViewBindings.findChildViewById(rootView, id);
      if (ivCommaLv == null) {
        break missingId;
      }

      id = R.id.g6;
      AppCompatImageView ivCommaR = ViewBindings.findChildViewById(rootView, id);
      if (ivCommaR == null) {
        break missingId;
      }

      id = R.id.oc;
      ShoppingLiveCustomSeekBar playTimeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (playTimeSeekBar == null) {
        break missingId;
      }

      id = R.id.lg;
      AppCompatTextView playTimeTotal = ViewBindings.findChildViewById(rootView, id);
      if (playTimeTotal == null) {
        break missingId;
      }

      id = R.id.vg;
      ShoppingLiveCustomProgressPlayTimeTextView tvLivePreviewPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLivePreviewPlayTime == null) {
        break missingId;
      }

      id = R.id.sh;
      ShoppingLiveCustomTotalPlayTimeTextView tvLivePreviewTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLivePreviewTotalTime == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views, which is what keeps the @NonNull
      // fields true.
      return new LayoutShoppingLiveViewerSeekControllerBinding((ConstraintLayout) rootView,
          btnPlayControl, ivComma, ivCommaLv, ivCommaR, playTimeSeekBar, playTimeTotal,
          tvLivePreviewPlayTime, tvLivePreviewTotalTime);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partially bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
