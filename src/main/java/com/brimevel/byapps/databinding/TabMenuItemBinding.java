/*
 * Wraps an inflated tabmenu_item layout, holding a TextView badge and an ImageView button inside a
 * RelativeLayout root. The inflate overloads produce the tree and call bind. bind requires both
 * children, reports the first missing ID, and only then casts the root and builds the holder.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.R;

public final class TabMenuItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView badge;

  /**
   * Filled from R.id.btn and typed ImageView, so the layout must declare an ImageView or a
   * subclass under that ID.
   */
  @NonNull
  public final ImageView button;

  private TabMenuItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView badge,
      @NonNull ImageView button) {
    this.rootView = rootView;
    this.badge = badge;
    this.button = button;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // tabmenu_item is inflated without attaching. When attachToParent is true, parent must be
    // non-null for the addView that follows.
    View root = inflater.inflate(R.layout.tabmenu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabMenuItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // badge is searched before btn, so if both are missing the reported ID is badge.
      id = R.id.badge;
      TextView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.btn;
      ImageView button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      // The RelativeLayout cast is deferred until both children are found, so a missing child is
      // reported before a wrong root type.
      return new TabMenuItemBinding((RelativeLayout) rootView, badge, button);
    }
    // id holds whichever of badge or btn failed, and its full resource name follows the fixed
    // message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
