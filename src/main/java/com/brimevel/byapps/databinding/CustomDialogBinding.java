/*
 * Binds the custom_dialog layout. inflate builds the tree, and bind looks up seven required
 * children by id in order, throwing on the first one missing. When all seven are found, bind
 * passes them with the root to the private constructor. The root must be a LinearLayout, which the
 * cast at the end checks.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.volley.toolbox.NetworkImageView;
import com.brimevel.byapps.R;

public final class CustomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btLeft;

  @NonNull
  public final Button btRight;

  /**
   * Typed only as View, so a view of any class with this id passes the lookup.
   */
  @NonNull
  public final View btSplit;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ImageView tvIcon;

  /**
   * A Volley NetworkImageView, which fetches its picture from a URL, unlike the plain ImageView
   * tvIcon.
   */
  @NonNull
  public final NetworkImageView tvImg;

  @NonNull
  public final TextView tvTitle;

  private CustomDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btLeft,
      @NonNull Button btRight, @NonNull View btSplit, @NonNull TextView tvContent, @NonNull ImageView tvIcon,
      @NonNull NetworkImageView tvImg, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btLeft = btLeft;
    this.btRight = btRight;
    this.btSplit = btSplit;
    this.tvContent = tvContent;
    this.tvIcon = tvIcon;
    this.tvImg = tvImg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true, the addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.bt_left;
      // findViewById searches all descendants of the root. The assignment casts to Button, so a
      // view of another class under this id throws ClassCastException instead of being reported as
      // missing.
      Button btLeft = rootView.findViewById(id);
      if (btLeft == null) {
        break missingId;
      }

      id = R.id.bt_right;
      Button btRight = rootView.findViewById(id);
      if (btRight == null) {
        break missingId;
      }

      id = R.id.bt_split;
      View btSplit = rootView.findViewById(id);
      if (btSplit == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      ImageView tvIcon = rootView.findViewById(id);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.tv_img;
      NetworkImageView tvImg = rootView.findViewById(id);
      if (tvImg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a missing child is reported
      // before a root of the wrong type.
      return new CustomDialogBinding((LinearLayout) rootView, btLeft, btRight, btSplit, tvContent,
          tvIcon, tvImg, tvTitle);
    }
    // getResourceName maps the failing id back to its name. For example, if bt_split is missing,
    // bt_left and bt_right pass, and the message names bt_split.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
