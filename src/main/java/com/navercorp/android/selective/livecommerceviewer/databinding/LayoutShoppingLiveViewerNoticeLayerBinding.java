/*
 * Binds a notice layout whose ConstraintLayout root holds an image view and a text view, exposed
 * as icon and text. The inflate overloads hand the inflated root to bind, which looks up the two
 * children in order and builds the binding only if both exist. Otherwise it throws a
 * NullPointerException naming the first missing resource.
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

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerNoticeLayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  /**
   * Private, so an instance exists only once bind has found both children.
   */
  private LayoutShoppingLiveViewerNoticeLayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShoppingLiveViewerNoticeLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerNoticeLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and added to the parent afterwards when requested, so
    // bind gets the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.D1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerNoticeLayerBinding bind(@NonNull View rootView) {

    // id holds the ID of the lookup in progress. For example, if the icon is found but the text is
    // null, id equals R.id.Vf when the throw runs.
    int id;
    missingId: {
      id = R.id.n5;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon != null) {
        id = R.id.Vf;
        TextView text = ViewBindings.findChildViewById(rootView, id);
        if (text != null) {
          // The root is cast to ConstraintLayout, so a layout with another root type fails with
          // ClassCastException.
          return new LayoutShoppingLiveViewerNoticeLayerBinding((ConstraintLayout) rootView, icon, text);
        }
      }
      break missingId;
    }
    // Converts the numeric ID into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
