/*
 * Wraps an inflated custom_title layout and holds direct references to its close button and title
 * text, so callers do not repeat view lookups. Both inflate overloads build the view tree and pass
 * it to bind. bind finds each required child, fails fast if one is absent, and builds an immutable
 * holder. bind can also wrap a tree that was inflated somewhere else.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.R;

public final class CustomTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  /**
   * This is the same object as the root, because bind stores the cast root view here, so container
   * and getRoot() always refer to one view.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView topBarTitle;

  private CustomTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton closeButton,
      @NonNull RelativeLayout container, @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent without adding the view. Attaching is then done by hand, so attachToParent true with
    // a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.custom_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still holds the ID that was
      // not found. closeBtn is checked first, so if both views are absent the message names
      // closeBtn.
      id = R.id.closeBtn;
      ImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, and it runs only
      // after closeBtn has been found.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.topBartitle;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      return new CustomTitleBinding((RelativeLayout) rootView, closeButton, container, topBarTitle);
    }
    // getResourceName returns the full package:type/entry name. If only topBartitle is absent, the
    // exception text is the fixed prefix followed by that full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
