/*
 * Holds typed references to the title, price and thumbnail views of the landing product item
 * layout, with the root LinearLayout also exposed as thumbContainer. inflate loads the layout
 * unattached, adds it to a parent when asked, and passes the root to bind. bind looks up the three
 * child views by id and throws NullPointerException naming the first one missing.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.R;

public final class LandingProductItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final LinearLayout thumbContainer;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final TextView titleText;

  private LandingProductItemBinding(@NonNull LinearLayout rootView, @NonNull TextView priceText,
      @NonNull LinearLayout thumbContainer, @NonNull ImageView thumbImage,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.priceText = priceText;
    this.thumbContainer = thumbContainer;
    this.thumbImage = thumbImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandingProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandingProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind works on the layout's own root; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.landing_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandingProductItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.price;
      TextView priceText = (TextView) rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      // thumbContainer is the root view itself, so no lookup is needed and it cannot be reported
      // missing.
      LinearLayout thumbContainer = (LinearLayout) rootView;

      id = R.id.thum;
      ImageView thumbImage = (ImageView) rootView.findViewById(id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // rootView and thumbContainer are the same object, passed twice under different names.
      return new LandingProductItemBinding((LinearLayout) rootView, priceText, thumbContainer,
          thumbImage, titleText);
    }
    // id holds the lookup that failed, which getResourceName turns into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
