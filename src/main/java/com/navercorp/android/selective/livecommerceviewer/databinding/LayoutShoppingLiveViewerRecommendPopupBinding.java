/*
 * Binds layout O1 to typed fields for a popup made of a container layout, a RecyclerView list and
 * three text views. Both inflate overloads create the root and pass it to bind, which can also be
 * called directly on a view inflated elsewhere. bind resolves the five children by id in a fixed
 * order, and the first one missing stops binding with a NullPointerException naming that id's
 * resource. The root is cast to ConstraintLayout only once all five children are found.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.selective.livecommerceviewer.R;

public final class LayoutShoppingLiveViewerRecommendPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout popupLayout;

  /**
   * Filled from Gb. This binding only supplies the RecyclerView, and any adapter or layout manager
   * must be set by the caller.
   */
  @NonNull
  public final RecyclerView recommendList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView closeText;

  private LayoutShoppingLiveViewerRecommendPopupBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout popupLayout, @NonNull RecyclerView recommendList, @NonNull TextView titleText,
      @NonNull TextView headerText, @NonNull TextView closeText) {
    this.rootLayout = rootLayout;
    this.popupLayout = popupLayout;
    this.recommendList = recommendList;
    this.titleText = titleText;
    this.headerText = headerText;
    this.closeText = closeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutShoppingLiveViewerRecommendPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller gets a detached root without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerRecommendPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is returned for binding. When the
    // parent is given, it still provides LayoutParams.
    View root = inflater.inflate(R.layout.O1, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerRecommendPopupBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // id is set before each search, so a break leaves it on the first missing child. For example,
    // a root with E1 and Gb but no Se reports Se.
    missingId: {
      id = R.id.E1;
      ConstraintLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      id = R.id.Gb;
      RecyclerView recommendList = ViewBindings.findChildViewById(rootView, id);
      if (recommendList == null) {
        break missingId;
      }

      id = R.id.Se;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.kh;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.rh;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      // Building the holder is the only way out of the block without a break.
      return new LayoutShoppingLiveViewerRecommendPopupBinding((ConstraintLayout) rootView,
          popupLayout, recommendList, titleText, headerText, closeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
