/*
 * Binds the pager_lock layout: a RelativeLayout root with a TextView, a plain ImageView and a
 * Volley NetworkImageView, looked up by id in that order. A missing child stops bind with an
 * exception naming it. Otherwise all three views and the root go to the private constructor.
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

import com.android.volley.toolbox.NetworkImageView;
import com.brimevel.byapps.R;

public final class PagerLockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView lockContent;

  /**
   * A plain ImageView, separate from lockNetImg, with its own id.
   */
  @NonNull
  public final ImageView lockImg;

  /**
   * Needs its own id, lock_net_img, and must be a NetworkImageView, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final NetworkImageView lockNetImg;

  private PagerLockBinding(@NonNull RelativeLayout rootView, @NonNull TextView lockContent,
      @NonNull ImageView lockImg, @NonNull NetworkImageView lockNetImg) {
    this.rootView = rootView;
    this.lockContent = lockContent;
    this.lockImg = lockImg;
    this.lockNetImg = lockNetImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params. When attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.pager_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerLockBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.lock_content;
      // findViewById searches the root and all its descendants, so each view may be nested at any
      // depth.
      TextView lockContent = rootView.findViewById(id);
      if (lockContent == null) {
        break missingId;
      }

      id = R.id.lock_img;
      ImageView lockImg = rootView.findViewById(id);
      if (lockImg == null) {
        break missingId;
      }

      id = R.id.lock_net_img;
      NetworkImageView lockNetImg = rootView.findViewById(id);
      if (lockNetImg == null) {
        break missingId;
      }

      // Reached only with all three children found. The root must be a RelativeLayout, or this
      // cast throws.
      return new PagerLockBinding((RelativeLayout) rootView, lockContent, lockImg, lockNetImg);
    }
    // For example, if lock_img is absent, lock_content passes, id stays R.id.lock_img, and the
    // message names lock_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
