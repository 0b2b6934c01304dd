/*
 * Binds a bottom-sheet layout whose root is itself one of the bound views. inflate creates the
 * layout from R.layout.Z1 and passes its root to bind. bind casts the root, looks up each required
 * child by id and builds the binding, or throws NullPointerException naming the first id that is
 * missing.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.selective.livecommerceviewer.R;

public final class LayoutShoppingLiveViewerShortClipBottomSheetMoreBinding implements ViewBinding {
  /**
   * Refers to the same object as vIncludedMoreBottom, because bind passes the root for both
   * constructor arguments.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout vIncludedMoreBottom;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ConstraintLayout vIncludedMoreBtnReport;

  @NonNull
  public final ConstraintLayout vIncludedMoreBtnShare;

  @NonNull
  public final RecyclerView vIncludedMoreList;

  @NonNull
  public final TextView wrapIncludedMoreCntReport;

  @NonNull
  public final TextView wrapIncludedMoreCntShare;

  @NonNull
  public final TextView wrapIncludedMoreTxtReport;

  @NonNull
  public final TextView wrapIncludedMoreTxtShare;

  /**
   * Argument order must match the constructor call in bind; several neighbours are TextViews, so a
   * swap would compile but misbind.
   */
  private LayoutShoppingLiveViewerShortClipBottomSheetMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout vIncludedMoreBottom,
      @NonNull ImageView btnBack, @NonNull ImageView btnClose, @NonNull ConstraintLayout vIncludedMoreBtnReport,
      @NonNull ConstraintLayout vIncludedMoreBtnShare, @NonNull RecyclerView vIncludedMoreList,
      @NonNull TextView wrapIncludedMoreCntReport, @NonNull TextView wrapIncludedMoreCntShare,
      @NonNull TextView wrapIncludedMoreTxtReport, @NonNull TextView wrapIncludedMoreTxtShare) {
    this.rootView = rootView;
    this.vIncludedMoreBottom = vIncludedMoreBottom;
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.vIncludedMoreBtnReport = vIncludedMoreBtnReport;
    this.vIncludedMoreBtnShare = vIncludedMoreBtnShare;
    this.vIncludedMoreList = vIncludedMoreList;
    this.wrapIncludedMoreCntReport = wrapIncludedMoreCntReport;
    this.wrapIncludedMoreCntShare = wrapIncludedMoreCntShare;
    this.wrapIncludedMoreTxtReport = wrapIncludedMoreTxtReport;
    this.wrapIncludedMoreTxtShare = wrapIncludedMoreTxtShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShoppingLiveViewerShortClipBottomSheetMoreBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes get no layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerShortClipBottomSheetMoreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's own root comes back; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.Z1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerShortClipBottomSheetMoreBinding bind(@NonNull View rootView) {
    int id;
    // Any missing required view leaves the block with its id for the error below.
    missingId: {
      // Taken from the root itself rather than looked up, because findChildViewById searches only
      // below rootView. The cast runs first, so a non-ConstraintLayout root throws
      // ClassCastException before any lookup.
      ConstraintLayout vIncludedMoreBottom = (ConstraintLayout) rootView;

      // id is set before each lookup so a break leaves the failing id in it for the message.
      id = R.id.U5;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.X5;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.Q7;
      ConstraintLayout vIncludedMoreBtnReport = ViewBindings.findChildViewById(rootView, id);
      if (vIncludedMoreBtnReport == null) {
        break missingId;
      }

      id = R.id.R7;
      ConstraintLayout vIncludedMoreBtnShare = ViewBindings.findChildViewById(rootView, id);
      if (vIncludedMoreBtnShare == null) {
        break missingId;
      }

      id = R.id.Kb;
      RecyclerView vIncludedMoreList = ViewBindings.findChildViewById(rootView, id);
      if (vIncludedMoreList == null) {
        break missingId;
      }

      id = R.id.Sf;
      TextView wrapIncludedMoreCntReport = ViewBindings.findChildViewById(rootView, id);
      if (wrapIncludedMoreCntReport == null) {
        break missingId;
      }

      id = R.id.Jg;
      TextView wrapIncludedMoreCntShare = ViewBindings.findChildViewById(rootView, id);
      if (wrapIncludedMoreCntShare == null) {
        break missingId;
      }

      id = R.id.Ng;
      TextView wrapIncludedMoreTxtReport = ViewBindings.findChildViewById(rootView, id);
      if (wrapIncludedMoreTxtReport == null) {
        break missingId;
      }

      id = R.id.Og;
      TextView wrapIncludedMoreTxtShare = ViewBindings.findChildViewById(rootView, id);
      if (wrapIncludedMoreTxtShare == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as vIncludedMoreBottom, so getRoot() and that
      // field return the same view.
      return new LayoutShoppingLiveViewerShortClipBottomSheetMoreBinding(vIncludedMoreBottom,
          vIncludedMoreBottom, btnBack, btnClose, vIncludedMoreBtnReport, vIncludedMoreBtnShare,
          vIncludedMoreList, wrapIncludedMoreCntReport, wrapIncludedMoreCntShare,
          wrapIncludedMoreTxtReport, wrapIncludedMoreTxtShare);
    }
    // Reached only by a break; the message carries the missing id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
