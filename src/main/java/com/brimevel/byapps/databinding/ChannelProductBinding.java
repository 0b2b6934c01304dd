/*
 * Holds typed references to the image, name, price and sale views of the channel product item
 * layout. inflate loads the layout unattached, adds it to a parent when asked, and passes the root
 * to bind. bind looks each view up by id in order and throws NullPointerException naming the first
 * missing id.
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

public final class ChannelProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView saleText;

  private ChannelProductBinding(@NonNull LinearLayout rootView, @NonNull ImageView productImage,
      @NonNull TextView nameText, @NonNull TextView priceText, @NonNull TextView saleText) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.nameText = nameText;
    this.priceText = priceText;
    this.saleText = saleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind receives the layout's own root; attaching, if
    // requested, follows as a separate addView.
    View root = inflater.inflate(R.layout.item_channel_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // All four lookups must succeed before the constructor runs; the first null breaks out with id
    // still set to that view.
    missingId: {
      id = R.id.item_channel_productImageView;
      ImageView productImage = (ImageView) rootView.findViewById(id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.item_channel_product_nameTextView;
      TextView nameText = (TextView) rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.item_channel_product_priceTextView;
      TextView priceText = (TextView) rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.item_channel_product_saleTextView;
      TextView saleText = (TextView) rootView.findViewById(id);
      if (saleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so another root type throws ClassCastException here.
      return new ChannelProductBinding((LinearLayout) rootView, productImage, nameText, priceText,
          saleText);
    }
    // getResourceName resolves the id kept from the failed lookup into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
