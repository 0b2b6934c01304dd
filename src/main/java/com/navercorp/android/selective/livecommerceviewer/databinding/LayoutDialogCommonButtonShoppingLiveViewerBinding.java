/*
 * Binds R.layout.p0, a FrameLayout root with two Space views, two TextViews and a divider held as
 * a plain View. inflate creates the tree without attaching it, adds it to parent only when asked,
 * and hands the root to bind. bind resolves each required child id in a fixed order. It returns an
 * instance holding the five children, or throws NullPointerException naming the first id whose
 * lookup returned null.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.selective.livecommerceviewer.R;

public final class LayoutDialogCommonButtonShoppingLiveViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as View, so a widget of any class under id kj satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final Space firstSpace;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final Space secondSpace;

  @NonNull
  public final TextView secondTextView;

  private LayoutDialogCommonButtonShoppingLiveViewerBinding(@NonNull FrameLayout rootView,
      @NonNull View dividerView, @NonNull Space firstSpace, @NonNull TextView firstTextView,
      @NonNull Space secondSpace, @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.firstSpace = firstSpace;
    this.firstTextView = firstTextView;
    this.secondSpace = secondSpace;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogCommonButtonShoppingLiveViewerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogCommonButtonShoppingLiveViewerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value, so bind receives it rather than parent.
    View root = inflater.inflate(R.layout.p0, parent, false);
    // parent must not be null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogCommonButtonShoppingLiveViewerBinding bind(@NonNull View rootView) {
    // Leaves the block for the error below as soon as a required child view is missing.
    int id;
    missingId: {
      // Searched in the order Xc, ad, Uf, ng, kj. Here Xc and ad fill firstSpace and secondSpace,
      // while in the emphasis button binding ad fills fourthSpace.
      id = R.id.Xc;
      Space firstSpace = ViewBindings.findChildViewById(rootView, id);
      if (firstSpace == null) {
        break missingId;
      }

      id = R.id.ad;
      Space secondSpace = ViewBindings.findChildViewById(rootView, id);
      if (secondSpace == null) {
        break missingId;
      }

      id = R.id.Uf;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.ng;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.kj;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The FrameLayout cast runs last, so a missing child is reported before a wrong root type.
      return new LayoutDialogCommonButtonShoppingLiveViewerBinding((FrameLayout) rootView,
          dividerView, firstSpace, firstTextView, secondSpace, secondTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
