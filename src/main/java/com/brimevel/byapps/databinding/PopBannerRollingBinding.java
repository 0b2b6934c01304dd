/*
 * Holds a typed reference to the single image view of the rolling pop-up banner item layout and
 * its root RelativeLayout. inflate loads the layout unattached, adds it to a parent on request,
 * and passes the root to bind. bind finds the image by id and throws NullPointerException naming
 * that id if it is absent.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.R;

public final class PopBannerRollingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView rollingImage;

  private PopBannerRollingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView rollingImage) {
    this.rootView = rootView;
    this.rollingImage = rollingImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBannerRollingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBannerRollingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the item's own root reaches bind; attaching with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_pop_banner_rolling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBannerRollingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.item_pop_banner_rollingImageView;
      ImageView rollingImage = (ImageView) rootView.findViewById(id);
      if (rollingImage == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast throws ClassCastException.
      return new PopBannerRollingBinding((RelativeLayout) rootView, rollingImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
