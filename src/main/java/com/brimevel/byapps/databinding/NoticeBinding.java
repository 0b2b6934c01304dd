/*
 * Holds typed references to the confirm button, text line, scroll container, title and top bar of
 * the notice layout, along with its root LinearLayout. inflate loads the layout unattached, adds
 * it to a parent when asked, and passes the root to bind. bind looks the five views up by id in a
 * fixed order and throws NullPointerException naming the first one it cannot find.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.R;

public final class NoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView noticeLine;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout topBar;

  private NoticeBinding(@NonNull LinearLayout rootView, @NonNull Button confirmButton,
      @NonNull TextView noticeLine, @NonNull ScrollView scrollView, @NonNull TextView titleText,
      @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.noticeLine = noticeLine;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind gets the layout's own root; attaching follows only
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Because checks stop at the first null, a layout missing both the button and the top bar
    // reports only the button's id.
    missingId: {
      id = R.id.confirmBtn;
      Button confirmButton = (Button) rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.notice_line3;
      TextView noticeLine = (TextView) rootView.findViewById(id);
      if (noticeLine == null) {
        break missingId;
      }

      id = R.id.scrollBar;
      // Each cast expects the widget type the layout declares for that id; a mismatch throws
      // ClassCastException instead of the missing-view error.
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = (LinearLayout) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new NoticeBinding((LinearLayout) rootView, confirmButton, noticeLine, scrollView,
          titleText, topBar);
    }
    // id is left at the failed lookup, and getResourceName turns it into the readable name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
