/*
 * Binds R.layout.s0, a LinearLayout root with an AppCompatImageView and an AppCompatTextView.
 * inflate creates the tree unattached, adds it to parent only on request, and hands it to bind.
 * bind looks up r6 and then rh. It either returns an instance holding both or throws
 * NullPointerException naming the first missing id. The plain header binding in this package also
 * looks up rh, but as a TextView.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.selective.livecommerceviewer.R;

public final class LayoutDialogCommonHeaderChannelShoppingLiveViewerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView channelImageView;

  @NonNull
  public final AppCompatTextView channelTextView;

  private LayoutDialogCommonHeaderChannelShoppingLiveViewerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView channelImageView, @NonNull AppCompatTextView channelTextView) {
    this.rootView = rootView;
    this.channelImageView = channelImageView;
    this.channelTextView = channelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogCommonHeaderChannelShoppingLiveViewerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogCommonHeaderChannelShoppingLiveViewerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false keeps the new root as the return value, so bind receives it
    // rather than parent.
    View root = inflater.inflate(R.layout.s0, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogCommonHeaderChannelShoppingLiveViewerBinding bind(
      @NonNull View rootView) {
    // Leaves the block for the error below as soon as a required child view is missing.
    int id;
    missingId: {
      id = R.id.r6;
      AppCompatImageView channelImageView = ViewBindings.findChildViewById(rootView, id);
      if (channelImageView == null) {
        break missingId;
      }

      // findChildViewById is generic, so its result is cast to AppCompatTextView, and a view of an
      // unrelated class under rh would throw ClassCastException here.
      id = R.id.rh;
      AppCompatTextView channelTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelTextView == null) {
        break missingId;
      }

      return new LayoutDialogCommonHeaderChannelShoppingLiveViewerBinding((LinearLayout) rootView,
          channelImageView, channelTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
