/*
 * Holds typed references to the close button, tab strip and page container of the live shopping
 * screen layout, along with its root LinearLayout. inflate loads the layout unattached, adds it to
 * a parent when asked, and passes the root to bind. bind resolves each view by id in order,
 * building the binding only when all three exist, and otherwise throws NullPointerException naming
 * the missing id.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.brimevel.byapps.R;
import com.google.android.material.tabs.TabLayout;

public final class LiveShoppingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private LiveShoppingBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the layout's own root reaches bind.
    View root = inflater.inflate(R.layout.activity_native_shopping_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveShoppingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The first lookup that returns null breaks out with id still set to that view's id, so later
    // views are not checked.
    missingId: {
      id = R.id.activity_native_shopping_live_list_closeButton;
      ImageButton closeButton = (ImageButton) rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.activity_native_shopping_liveTabLayout;
      // The casts rely on the layout declaring these ids as a TabLayout and a ViewPager2; a
      // different widget type throws ClassCastException rather than the missing-view error.
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.activity_native_shopping_liveViewPager2;
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new LiveShoppingBinding((LinearLayout) rootView, closeButton, tabLayout, viewPager);
    }
    // The message names the failing resource rather than its raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
