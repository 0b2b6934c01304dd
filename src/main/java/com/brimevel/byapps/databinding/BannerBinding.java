/*
 * Holds typed references to the views of the banner layout, and exposes its root RelativeLayout
 * both as the root and as container. inflate loads the layout without attaching it, adds it to the
 * parent only on request, and then hands the root to bind. bind looks up each required child by id
 * in a fixed order and throws NullPointerException naming the first one it cannot find.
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

public final class BannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bannerBody;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final NetworkImageView image;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  private BannerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bannerBody,
      @NonNull RelativeLayout container, @NonNull NetworkImageView image,
      @NonNull TextView messageText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bannerBody = bannerBody;
    this.container = container;
    this.image = image;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand so the inflated layout's own root, not the parent, reaches bind.
    // Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.banner_body;
      RelativeLayout bannerBody = (RelativeLayout) rootView.findViewById(id);
      if (bannerBody == null) {
        break missingId;
      }

      // container is the root itself rather than a looked-up child, so it can never be the missing
      // view.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.img;
      NetworkImageView image = (NetworkImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView messageText = (TextView) rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new BannerBinding((RelativeLayout) rootView, bannerBody, container, image, messageText,
          titleText);
    }
    // id still holds the last id tried, which is the one whose lookup failed; getResourceName
    // turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
