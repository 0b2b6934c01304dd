/*
 * Wraps an inflated fragment_favor layout whose RelativeLayout root contains a LinearLayout
 * tabList and a HorizontalScrollView tabScroll. The inflate overloads produce the tree and call
 * bind. bind resolves both children before it constructs the holder.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.R;

public final class FragmentFavorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout tabList;

  @NonNull
  public final HorizontalScrollView tabScroll;

  private FragmentFavorBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout tabList,
      @NonNull HorizontalScrollView tabScroll) {
    this.rootView = rootView;
    this.tabList = tabList;
    this.tabScroll = tabScroll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This returns the root that bind cast to RelativeLayout. No separate container field exists
    // in this binding.
    return rootView;
  }

  @NonNull
  public static FragmentFavorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater only uses parent for layout params. The manual
    // addView then dereferences parent, so attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_favor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // tab_list is looked up before tab_scroll, so when both are missing the exception names
      // tab_list.
      id = R.id.tab_list;
      LinearLayout tabList = rootView.findViewById(id);
      if (tabList == null) {
        break missingId;
      }

      id = R.id.tab_scroll;
      HorizontalScrollView tabScroll = rootView.findViewById(id);
      if (tabScroll == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed. A wrong root type with a missing
      // child therefore reports the missing child, not a ClassCastException.
      return new FragmentFavorBinding((RelativeLayout) rootView, tabList, tabScroll);
    }
    // id holds whichever of the two IDs was being searched when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
