/*
 * Binds the custom_timepicker_dialog layout: a LinearLayout root with two required TimePicker
 * children, looked up by id with endTime before startTime. The first one missing decides the
 * exception message. When both exist, they go with the root to the private constructor.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.R;

public final class CustomTimepickerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TimePicker endTime;

  @NonNull
  public final TimePicker startTime;

  private CustomTimepickerDialogBinding(@NonNull LinearLayout rootView, @NonNull TimePicker endTime,
      @NonNull TimePicker startTime) {
    this.rootView = rootView;
    this.endTime = endTime;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTimepickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTimepickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params. When attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.custom_timepicker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTimepickerDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.endTime;
      // The assignment casts to TimePicker, so a view of another class under this id throws
      // ClassCastException.
      TimePicker endTime = rootView.findViewById(id);
      if (endTime == null) {
        break missingId;
      }

      // Checked second, so if both pickers are missing the message names endTime, not startTime.
      id = R.id.startTime;
      TimePicker startTime = rootView.findViewById(id);
      if (startTime == null) {
        break missingId;
      }

      return new CustomTimepickerDialogBinding((LinearLayout) rootView, endTime, startTime);
    }
    // For example, a layout lacking only startTime passes the endTime lookup, leaves id at
    // R.id.startTime, and gets a message naming startTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
