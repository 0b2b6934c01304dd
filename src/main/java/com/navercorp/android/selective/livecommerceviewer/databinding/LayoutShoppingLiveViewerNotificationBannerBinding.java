/*
 * Binds a notification banner layout with a ConstraintLayout root holding an image view and a text
 * view, exposed as icon and text. Each inflate overload passes the inflated root to bind, which
 * looks up the icon and then the text. It returns a binding only when both are found and otherwise
 * throws a NullPointerException naming the missing resource. The icon ID, R.id.x4, is the same one
 * the lounge banner binding uses for its image1.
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

public final class LayoutShoppingLiveViewerNotificationBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  /**
   * Private, so bind is the only way to get an instance, and only after both lookups succeed.
   */
  private LayoutShoppingLiveViewerNotificationBannerBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutShoppingLiveViewerNotificationBannerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerNotificationBannerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to the parent afterwards when requested, so the root keeps the
    // parent's layout params and bind receives the inflated view.
    View root = inflater.inflate(R.layout.E1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerNotificationBannerBinding bind(@NonNull View rootView) {

    // id is updated before each lookup; if the icon is found and the text is not, it names R.id.Zf
    // in the exception.
    int id;
    missingId: {
      id = R.id.x4;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon != null) {
        id = R.id.Zf;
        TextView text = ViewBindings.findChildViewById(rootView, id);
        if (text != null) {
          // Casting to ConstraintLayout means a different root type fails with ClassCastException
          // rather than the missing-view message.
          return new LayoutShoppingLiveViewerNotificationBannerBinding((ConstraintLayout) rootView, icon, text);
        }
      }
      break missingId;
    }
    // Runs only on failure; the resource name identifies the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
