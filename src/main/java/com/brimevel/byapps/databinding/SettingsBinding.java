/*
 * Gives typed access to the eleven views of the activity_settings layout: a ListView with its name
 * text, a point area with icon, title, value and unit texts, and a guide overlay with its row,
 * text image and close button, all under a RelativeLayout root. inflate creates the tree and
 * passes it to bind, which finds each view by id in a fixed order and returns a holder only when
 * all eleven exist. The first missing id stops the lookups and is named in a NullPointerException.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevel.byapps.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnCloseGuide;

  @NonNull
  public final RelativeLayout guide;

  @NonNull
  public final LinearLayout guideRow;

  @NonNull
  public final ImageView guideTextImg;

  @NonNull
  public final ImageView iconPoint;

  /**
   * Uses the listname id that LangSettingsListItemBinding also uses; each bind searches only its
   * own rootView, so the two do not clash.
   */
  @NonNull
  public final TextView listName;

  /**
   * Only the ListView itself is held; its adapter and rows are set by callers, and rows can be
   * bound with their own binding class.
   */
  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout myPoint;

  @NonNull
  public final TextView point;

  @NonNull
  public final TextView pointTitle;

  @NonNull
  public final TextView pointUnit;

  private SettingsBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnCloseGuide,
      @NonNull RelativeLayout guide, @NonNull LinearLayout guideRow,
      @NonNull ImageView guideTextImg, @NonNull ImageView iconPoint, @NonNull TextView listName,
      @NonNull ListView listView, @NonNull LinearLayout myPoint, @NonNull TextView point,
      @NonNull TextView pointTitle, @NonNull TextView pointUnit) {
    this.rootView = rootView;
    this.btnCloseGuide = btnCloseGuide;
    this.guide = guide;
    this.guideRow = guideRow;
    this.guideTextImg = guideTextImg;
    this.iconPoint = iconPoint;
    this.listName = listName;
    this.listView = listView;
    this.myPoint = myPoint;
    this.point = point;
    this.pointTitle = pointTitle;
    this.pointUnit = pointUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // A true attachToParent needs a non-null parent, since it is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Found views stay in locals until all eleven are present, so a failed bind builds no partial
    // holder; if point_title is missing, id ends as R.id.point_title and point_unit is never
    // searched.
    missingId: {
      id = R.id.btn_close_guide;
      ImageButton btnCloseGuide = rootView.findViewById(id);
      if (btnCloseGuide == null) {
        break missingId;
      }

      id = R.id.guide;
      RelativeLayout guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.guide_row;
      LinearLayout guideRow = rootView.findViewById(id);
      if (guideRow == null) {
        break missingId;
      }

      id = R.id.guide_text_img;
      ImageView guideTextImg = rootView.findViewById(id);
      if (guideTextImg == null) {
        break missingId;
      }

      id = R.id.icon_point;
      ImageView iconPoint = rootView.findViewById(id);
      if (iconPoint == null) {
        break missingId;
      }

      id = R.id.listname;
      TextView listName = rootView.findViewById(id);
      if (listName == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.myPoint;
      LinearLayout myPoint = rootView.findViewById(id);
      if (myPoint == null) {
        break missingId;
      }

      id = R.id.point;
      TextView point = rootView.findViewById(id);
      if (point == null) {
        break missingId;
      }

      id = R.id.point_title;
      TextView pointTitle = rootView.findViewById(id);
      if (pointTitle == null) {
        break missingId;
      }

      id = R.id.point_unit;
      TextView pointUnit = rootView.findViewById(id);
      if (pointUnit == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout, or ClassCastException is
      // thrown; guide is a separate RelativeLayout found by its own id.
      return new SettingsBinding((RelativeLayout) rootView, btnCloseGuide, guide, guideRow,
          guideTextImg, iconPoint, listName, listView, myPoint, point, pointTitle, pointUnit);
    }
    // getResourceName returns the id in package:type/entry form, so the message names the layout
    // entry, such as id/point_unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
