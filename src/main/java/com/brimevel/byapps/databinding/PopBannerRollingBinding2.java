/*
 * Gives typed access to the views of the activity_pop_banner_rolling layout: a ViewPager2, a
 * Material TabLayout and two close buttons, under a LinearLayout root. inflate creates the tree
 * and hands it to bind, which finds each view by id and returns a holder only when all four exist.
 * The holder only exposes the views, so pairing the tabs with the pager and giving the pager an
 * adapter is left to its callers.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.brimevel.byapps.R;
import com.google.android.material.tabs.TabLayout;

public final class PopBannerRollingBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the id activity_pop_banner_rolling_closeButton; each field here drops the layout's
   * long id prefix.
   */
  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button closeTodayButton;

  @NonNull
  public final TabLayout rollingTabLayout;

  @NonNull
  public final ViewPager2 rollingViewPager;

  private PopBannerRollingBinding2(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull Button closeTodayButton, @NonNull TabLayout rollingTabLayout,
      @NonNull ViewPager2 rollingViewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeTodayButton = closeTodayButton;
    this.rollingTabLayout = rollingTabLayout;
    this.rollingViewPager = rollingViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBannerRollingBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBannerRollingBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.activity_pop_banner_rolling, parent, false);
    // A true attachToParent needs a non-null parent, since it is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBannerRollingBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The four lookups run in a fixed order and stop at the first miss, so id names the first
    // absent view; if the TabLayout is missing, the message names
    // activity_pop_banner_rollingTabLayout and the ViewPager2 is not searched.
    missingId: {
      id = R.id.activity_pop_banner_rolling_closeButton;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.activity_pop_banner_rolling_close_todayButton;
      Button closeTodayButton = rootView.findViewById(id);
      if (closeTodayButton == null) {
        break missingId;
      }

      id = R.id.activity_pop_banner_rollingTabLayout;
      TabLayout rollingTabLayout = rootView.findViewById(id);
      if (rollingTabLayout == null) {
        break missingId;
      }

      id = R.id.activity_pop_banner_rollingViewPager2;
      ViewPager2 rollingViewPager = rootView.findViewById(id);
      if (rollingViewPager == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, or ClassCastException is thrown.
      return new PopBannerRollingBinding2((LinearLayout) rootView, closeButton, closeTodayButton,
          rollingTabLayout, rollingViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
