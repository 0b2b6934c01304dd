/*
 * Binds a layout whose ConstraintLayout root holds a PipCloseButton, a PipBackButton and a
 * ReactiveSizeLayout from the player UI library. bind() resolves these three by id in sequence and
 * throws a NullPointerException naming the first absent one. The inflate() overloads create the
 * tree, add it to a parent only when asked, and bind it.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.naver.prismplayer.ui.component.viewgroup.ReactiveSizeLayout;
import com.naver.prismplayer.ui.pip.component.PipBackButton;
import com.naver.prismplayer.ui.pip.component.PipCloseButton;
import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLiveViewerOverlayPipTopShoppingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The cast in bind() requires the view at this id to be a PipCloseButton or a subclass of it, or
   * ClassCastException is thrown.
   */
  @NonNull
  public final PipCloseButton closeButton;

  @NonNull
  public final PipBackButton backButton;

  @NonNull
  public final ReactiveSizeLayout reactiveSizeLayout;

  private LayoutLiveViewerOverlayPipTopShoppingBinding(@NonNull ConstraintLayout rootView,
      @NonNull PipCloseButton closeButton, @NonNull PipBackButton backButton,
      @NonNull ReactiveSizeLayout reactiveSizeLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.backButton = backButton;
    this.reactiveSizeLayout = reactiveSizeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveViewerOverlayPipTopShoppingBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and is reported below.
    int id;
    missingId: {
      // The close button is checked first, then the back button, then the size layout. If only the
      // back button is absent, id is R.id.x5 when the block is left.
      id = R.id.w5;
      PipCloseButton closeButton = (PipCloseButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.x5;
      PipBackButton backButton = (PipBackButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.qa;
      ReactiveSizeLayout reactiveSizeLayout = (ReactiveSizeLayout) ViewBindings.findChildViewById(rootView, id);
      if (reactiveSizeLayout == null) {
        break missingId;
      }
      // Reached only when all three lookups succeeded; the root cast to ConstraintLayout happens
      // here.
      return new LayoutLiveViewerOverlayPipTopShoppingBinding((ConstraintLayout) rootView, closeButton, backButton,
          reactiveSizeLayout);
    }
    // Turns the int id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutLiveViewerOverlayPipTopShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveViewerOverlayPipTopShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params, but attach stays false so that the layout root,
    // not parent, reaches bind().
    View root = inflater.inflate(R.layout.L0, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }
}
