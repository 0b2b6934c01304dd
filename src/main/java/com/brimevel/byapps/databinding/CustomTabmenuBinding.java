/*
 * Binds the custom_tabmenu layout: a RelativeLayout root holding one required LinearLayout found
 * by the id tLinear. bind throws if that view is absent; otherwise it wraps the root and the view
 * in a new instance.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.R;

public final class CustomTabmenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout tLinear;

  private CustomTabmenuBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout tLinear) {
    this.rootView = rootView;
    this.tLinear = tLinear;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabmenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params without attaching. When attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.custom_tabmenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabmenuBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.tLinear;
      // findViewById searches the whole subtree of the root, so tLinear may be nested at any
      // depth.
      LinearLayout tLinear = rootView.findViewById(id);
      if (tLinear == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new CustomTabmenuBinding((RelativeLayout) rootView, tLinear);
    }
    // This is the only lookup, so the message always names tLinear.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
