/*
 * Holds typed references to the ten required child views of the channel info item layout, along
 * with its root LinearLayout. inflate loads the layout unattached, adds it to the parent if asked,
 * and passes the root to bind. bind resolves every child by id in a fixed order and builds the
 * binding only when all of them exist; otherwise it throws NullPointerException naming the id that
 * failed.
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

public final class ChannelInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final TextView liveNameText;

  @NonNull
  public final TextView liveText;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final LinearLayout productLayout;

  @NonNull
  public final TextView productNameText;

  @NonNull
  public final TextView productStateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final LinearLayout timesLayout;

  private ChannelInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView dateText,
      @NonNull ImageView infoImage, @NonNull TextView liveNameText, @NonNull TextView liveText,
      @NonNull ImageView productImage, @NonNull LinearLayout productLayout,
      @NonNull TextView productNameText, @NonNull TextView productStateText,
      @NonNull TextView timeText, @NonNull LinearLayout timesLayout) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.infoImage = infoImage;
    this.liveNameText = liveNameText;
    this.liveText = liveText;
    this.productImage = productImage;
    this.productLayout = productLayout;
    this.productNameText = productNameText;
    this.productStateText = productStateText;
    this.timeText = timeText;
    this.timesLayout = timesLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the layout's own root is what bind receives and
    // what a caller may add to the parent.
    View root = inflater.inflate(R.layout.item_channel_info, parent, false);
    // With attachToParent true, parent must not be null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in this order, so when several views are missing only the first is reported; if
    // both the date and time views were absent, the date id would be named.
    missingId: {
      id = R.id.item_channel_info_dateTextView;
      TextView dateText = (TextView) rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.item_channel_infoImageView;
      ImageView infoImage = (ImageView) rootView.findViewById(id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.item_channel_info_live_nameTextView;
      TextView liveNameText = (TextView) rootView.findViewById(id);
      if (liveNameText == null) {
        break missingId;
      }

      id = R.id.item_channel_info_liveTextView;
      TextView liveText = (TextView) rootView.findViewById(id);
      if (liveText == null) {
        break missingId;
      }

      id = R.id.item_channel_info_product_imageImageView;
      ImageView productImage = (ImageView) rootView.findViewById(id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.item_channel_info_productLayout;
      LinearLayout productLayout = (LinearLayout) rootView.findViewById(id);
      if (productLayout == null) {
        break missingId;
      }

      id = R.id.item_channel_info_product_nameTextView;
      TextView productNameText = (TextView) rootView.findViewById(id);
      if (productNameText == null) {
        break missingId;
      }

      id = R.id.item_channel_info_product_stateTextView;
      TextView productStateText = (TextView) rootView.findViewById(id);
      if (productStateText == null) {
        break missingId;
      }

      id = R.id.item_channel_info_timeTextView;
      TextView timeText = (TextView) rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.item_channel_info_timesLayout;
      LinearLayout timesLayout = (LinearLayout) rootView.findViewById(id);
      if (timesLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type fails here with
      // ClassCastException instead of the missing-view error.
      return new ChannelInfoBinding((LinearLayout) rootView, dateText, infoImage, liveNameText,
          liveText, productImage, productLayout, productNameText, productStateText, timeText,
          timesLayout);
    }
    // Reached only through a break, when id holds the failing lookup; the name comes from the
    // app's resources so the message reads as a layout id, not a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
