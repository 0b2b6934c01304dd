/*
 * Binds the pager_action layout: a RelativeLayout root with a NetworkImageView and a TextView,
 * found by id with the image first. bind stops at the first missing child and throws with its
 * resource name, so any instance holds both views and the root.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.volley.toolbox.NetworkImageView;
import com.brimevel.byapps.R;

public final class PagerActionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A Volley view that fetches its picture from a URL rather than from a local resource.
   */
  @NonNull
  public final NetworkImageView bannerImg;

  @NonNull
  public final TextView bannerText;

  private PagerActionBinding(@NonNull RelativeLayout rootView,
      @NonNull NetworkImageView bannerImg, @NonNull TextView bannerText) {
    this.rootView = rootView;
    this.bannerImg = bannerImg;
    this.bannerText = bannerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. When attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.pager_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerActionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.banner_img;
      // findViewById searches all descendants. The assignment casts to NetworkImageView, so a
      // plain ImageView under this id throws ClassCastException.
      NetworkImageView bannerImg = rootView.findViewById(id);
      if (bannerImg == null) {
        break missingId;
      }

      id = R.id.banner_text;
      TextView bannerText = rootView.findViewById(id);
      if (bannerText == null) {
        break missingId;
      }

      // The root cast runs last and throws ClassCastException if the root is not a RelativeLayout.
      return new PagerActionBinding((RelativeLayout) rootView, bannerImg, bannerText);
    }
    // For example, if only banner_text is absent, banner_img passes and the message names
    // banner_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
