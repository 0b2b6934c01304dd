/*
 * Binds a ConstraintLayout-rooted tree inflated from R.layout.j2 and exposes its two required
 * children: a TextView and a view kept as plain View. bind resolves both children in order and
 * builds the holder only if both exist; otherwise it throws with the name of the first id it could
 * not find.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveWatchRealTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView watchText;

  /**
   * Typed as plain View, so any view class found at this id is accepted.
   */
  @NonNull
  public final View divider;

  private LayoutShoppingLiveWatchRealTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView watchText, @NonNull View divider) {
    this.rootView = rootView;
    this.watchText = watchText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShoppingLiveWatchRealTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveWatchRealTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done afterwards, so a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.j2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveWatchRealTimeBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // The first missing id in this order is the one reported: if R.id.wh is absent, R.id.ei is
      // never looked up.
      id = R.id.wh;
      TextView watchText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (watchText == null) {
        break missingId;
      }

      id = R.id.ei;
      // No cast is needed, so this lookup fails only when the id is absent, never on the view's
      // type.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new LayoutShoppingLiveWatchRealTimeBinding((ConstraintLayout) rootView, watchText,
          divider);
    }
    // Builds the message from the resource name of the id that failed rather than from its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
