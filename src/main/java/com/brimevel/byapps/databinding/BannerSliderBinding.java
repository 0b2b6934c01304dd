/*
 * Binds the banner_slider layout, whose root is itself a TextView, so bind looks up no children
 * and the single field is the root view.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.R;

public final class BannerSliderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private BannerSliderBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.banner_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerSliderBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass both casts below and be stored, because casting
    // null succeeds.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // textView and the root are the same object. The cast throws ClassCastException if the root is
    // not a TextView.
    TextView textView = (TextView) rootView;

    return new BannerSliderBinding((TextView) rootView, textView);
  }
}
