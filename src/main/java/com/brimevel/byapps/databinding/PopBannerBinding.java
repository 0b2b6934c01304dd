/*
 * Gives typed access to the views of the activity_popbanner layout: a Volley NetworkImageView and
 * the app's GifImageView for the banner, plus a LinearLayout bar holding two close buttons.
 * inflate creates the tree under a RelativeLayout root and passes it to bind, which looks up each
 * view by id in a fixed order. All five must be present; the first one missing ends the lookups
 * and is named in a NullPointerException, so a layout that drops either banner view cannot be
 * bound.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.brimevel.byapps.GifImageView;
import com.brimevel.byapps.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class PopBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Despite its name this is a LinearLayout container, not a Button; its id is bottomButton.
   */
  @NonNull
  public final LinearLayout bottomButton;

  @NonNull
  public final Button closePopButton;

  @NonNull
  public final Button closeTodayButton;

  /**
   * Both this view and popBannerGif are required, so the layout must always contain both banner
   * views, whichever one is shown.
   */
  @NonNull
  public final NetworkImageView popBanner;

  @NonNull
  public final GifImageView popBannerGif;

  private PopBannerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottomButton,
      @NonNull Button closePopButton, @NonNull Button closeTodayButton,
      @NonNull NetworkImageView popBanner, @NonNull GifImageView popBannerGif) {
    this.rootView = rootView;
    this.bottomButton = bottomButton;
    this.closePopButton = closePopButton;
    this.closeTodayButton = closeTodayButton;
    this.popBanner = popBanner;
    this.popBannerGif = popBannerGif;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.activity_popbanner, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups stop at the first miss; for example, if pop_banner is absent, id is R.id.pop_banner,
    // the message names it, and pop_banner_gif is never searched.
    missingId: {
      id = R.id.bottomButton;
      LinearLayout bottomButton = rootView.findViewById(id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.closePopBtn;
      Button closePopButton = rootView.findViewById(id);
      if (closePopButton == null) {
        break missingId;
      }

      id = R.id.closeTodayBtn;
      Button closeTodayButton = rootView.findViewById(id);
      if (closeTodayButton == null) {
        break missingId;
      }

      id = R.id.pop_banner;
      NetworkImageView popBanner = rootView.findViewById(id);
      if (popBanner == null) {
        break missingId;
      }

      id = R.id.pop_banner_gif;
      GifImageView popBannerGif = rootView.findViewById(id);
      if (popBannerGif == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, otherwise ClassCastException is thrown.
      return new PopBannerBinding((RelativeLayout) rootView, bottomButton, closePopButton,
          closeTodayButton, popBanner, popBannerGif);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
