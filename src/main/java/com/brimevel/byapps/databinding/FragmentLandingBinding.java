/*
 * Wraps an inflated fragment_landing layout and exposes 27 child views as final fields, including
 * the navigation header, guide overlay, alignment icons, slider, tabs, swipe refresh and recycler.
 * The inflate overloads build the tree and call bind. bind searches for every child in one fixed
 * order and stops at the first absent ID, throwing with its resource name. Only when all 27
 * lookups succeed is the root cast to RelativeLayout and the holder constructed. Every field is
 * then non-null and cannot be reassigned.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.brimevel.byapps.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentLandingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * alignTitle and alignTitleS are found under txtAlignTitle and txtAlignTitleS, and guideText
   * under txtGuide, so field names and layout IDs differ.
   */
  @NonNull
  public final TextView alignTitle;

  @NonNull
  public final TextView alignTitleS;

  @NonNull
  public final ImageView btnGuideClose;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final ImageView imgGuide;

  /**
   * The three alignment images and their H counterparts use six distinct IDs, landingAlign_1
   * through landingAlign_3_h, each checked on its own. All six must be present for bind to
   * succeed.
   */
  @NonNull
  public final ImageView landingAlign1;

  @NonNull
  public final ImageView landingAlign1H;

  @NonNull
  public final ImageView landingAlign2;

  @NonNull
  public final ImageView landingAlign2H;

  @NonNull
  public final ImageView landingAlign3;

  @NonNull
  public final ImageView landingAlign3H;

  /**
   * landingAligns is typed LinearLayout and landingAlignsH is typed RelativeLayout. findViewById
   * casts to the declared type, so a layout declaring a different class for either ID throws
   * ClassCastException at that lookup.
   */
  @NonNull
  public final LinearLayout landingAligns;

  @NonNull
  public final RelativeLayout landingAlignsH;

  @NonNull
  public final NestedScrollView landingScrollView;

  /**
   * Filled from R.id.LogoImg, which is the first lookup bind performs.
   */
  @NonNull
  public final ImageView logoImg;

  /**
   * Filled from R.id.logoTxt.
   */
  @NonNull
  public final TextView logoText;

  @NonNull
  public final RelativeLayout naviHeader;

  @NonNull
  public final ImageView naviLeft;

  @NonNull
  public final TextView naviLeftBadge;

  @NonNull
  public final ImageView naviRight;

  @NonNull
  public final TextView naviRightBadge;

  @NonNull
  public final RelativeLayout reGuide;

  /**
   * Filled from R.id.recylerItem, spelled that way in the layout IDs.
   */
  @NonNull
  public final RecyclerView recyclerItem;

  @NonNull
  public final ViewPager slider;

  @NonNull
  public final RelativeLayout sliderParent;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Parameters follow alphabetical field order, not the lookup order in bind, so any added view
   * must be placed to match both this list and the call at the end of bind.
   */
  private FragmentLandingBinding(@NonNull RelativeLayout rootView, @NonNull TextView alignTitle,
      @NonNull TextView alignTitleS, @NonNull ImageView btnGuideClose, @NonNull TextView guideText,
      @NonNull ImageView imgGuide, @NonNull ImageView landingAlign1,
      @NonNull ImageView landingAlign1H, @NonNull ImageView landingAlign2,
      @NonNull ImageView landingAlign2H, @NonNull ImageView landingAlign3,
      @NonNull ImageView landingAlign3H, @NonNull LinearLayout landingAligns,
      @NonNull RelativeLayout landingAlignsH, @NonNull NestedScrollView landingScrollView,
      @NonNull ImageView logoImg, @NonNull TextView logoText, @NonNull RelativeLayout naviHeader,
      @NonNull ImageView naviLeft, @NonNull TextView naviLeftBadge, @NonNull ImageView naviRight,
      @NonNull TextView naviRightBadge, @NonNull RelativeLayout reGuide,
      @NonNull RecyclerView recyclerItem, @NonNull ViewPager slider,
      @NonNull RelativeLayout sliderParent, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.alignTitle = alignTitle;
    this.alignTitleS = alignTitleS;
    this.btnGuideClose = btnGuideClose;
    this.guideText = guideText;
    this.imgGuide = imgGuide;
    this.landingAlign1 = landingAlign1;
    this.landingAlign1H = landingAlign1H;
    this.landingAlign2 = landingAlign2;
    this.landingAlign2H = landingAlign2H;
    this.landingAlign3 = landingAlign3;
    this.landingAlign3H = landingAlign3H;
    this.landingAligns = landingAligns;
    this.landingAlignsH = landingAlignsH;
    this.landingScrollView = landingScrollView;
    this.logoImg = logoImg;
    this.logoText = logoText;
    this.naviHeader = naviHeader;
    this.naviLeft = naviLeft;
    this.naviLeftBadge = naviLeftBadge;
    this.naviRight = naviRight;
    this.naviRightBadge = naviRightBadge;
    this.reGuide = reGuide;
    this.recyclerItem = recyclerItem;
    this.slider = slider;
    this.sliderParent = sliderParent;
    this.swipeLayout = swipeLayout;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is the RelativeLayout passed to bind, already cast there. It contains every other
    // field's view.
    return rootView;
  }

  @NonNull
  public static FragmentLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, and its layout params are not based on any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater returns the layout's own root rather than parent. addView
    // then attaches it if requested, and throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.fragment_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLandingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups stop at the first absent view, so later IDs are never checked. For example, if both
    // navi_left and tab_layout are missing, id still holds navi_left at the break and only that
    // name is reported.
    missingId: {
      // LogoImg is searched first, ahead of the alphabetical run starting with btnGuideClose, so
      // its absence is reported before any other.
      id = R.id.LogoImg;
      ImageView logoImg = rootView.findViewById(id);
      if (logoImg == null) {
        break missingId;
      }

      id = R.id.btnGuideClose;
      ImageView btnGuideClose = rootView.findViewById(id);
      if (btnGuideClose == null) {
        break missingId;
      }

      id = R.id.imgGuide;
      ImageView imgGuide = rootView.findViewById(id);
      if (imgGuide == null) {
        break missingId;
      }

      id = R.id.landingAlign_1;
      ImageView landingAlign1 = rootView.findViewById(id);
      if (landingAlign1 == null) {
        break missingId;
      }

      id = R.id.landingAlign_1_h;
      ImageView landingAlign1H = rootView.findViewById(id);
      if (landingAlign1H == null) {
        break missingId;
      }

      id = R.id.landingAlign_2;
      ImageView landingAlign2 = rootView.findViewById(id);
      if (landingAlign2 == null) {
        break missingId;
      }

      id = R.id.landingAlign_2_h;
      ImageView landingAlign2H = rootView.findViewById(id);
      if (landingAlign2H == null) {
        break missingId;
      }

      id = R.id.landingAlign_3;
      ImageView landingAlign3 = rootView.findViewById(id);
      if (landingAlign3 == null) {
        break missingId;
      }

      id = R.id.landingAlign_3_h;
      ImageView landingAlign3H = rootView.findViewById(id);
      if (landingAlign3H == null) {
        break missingId;
      }

      id = R.id.landingAligns;
      LinearLayout landingAligns = rootView.findViewById(id);
      if (landingAligns == null) {
        break missingId;
      }

      id = R.id.landingAligns_h;
      RelativeLayout landingAlignsH = rootView.findViewById(id);
      if (landingAlignsH == null) {
        break missingId;
      }

      id = R.id.landingScrollView;
      // NestedScrollView comes from androidx core, so the layout must declare that exact class for
      // the cast to succeed.
      NestedScrollView landingScrollView = rootView.findViewById(id);
      if (landingScrollView == null) {
        break missingId;
      }

      id = R.id.logoTxt;
      TextView logoText = rootView.findViewById(id);
      if (logoText == null) {
        break missingId;
      }

      id = R.id.naviHeader;
      RelativeLayout naviHeader = rootView.findViewById(id);
      if (naviHeader == null) {
        break missingId;
      }

      id = R.id.navi_left;
      ImageView naviLeft = rootView.findViewById(id);
      if (naviLeft == null) {
        break missingId;
      }

      id = R.id.navi_left_badge;
      TextView naviLeftBadge = rootView.findViewById(id);
      if (naviLeftBadge == null) {
        break missingId;
      }

      id = R.id.navi_right;
      ImageView naviRight = rootView.findViewById(id);
      if (naviRight == null) {
        break missingId;
      }

      id = R.id.navi_right_badge;
      TextView naviRightBadge = rootView.findViewById(id);
      if (naviRightBadge == null) {
        break missingId;
      }

      id = R.id.reGuide;
      RelativeLayout reGuide = rootView.findViewById(id);
      if (reGuide == null) {
        break missingId;
      }

      id = R.id.recylerItem;
      RecyclerView recyclerItem = rootView.findViewById(id);
      if (recyclerItem == null) {
        break missingId;
      }

      id = R.id.slider;
      ViewPager slider = rootView.findViewById(id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.sliderParent;
      RelativeLayout sliderParent = rootView.findViewById(id);
      if (sliderParent == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      // The swipe_layout ID must map to the androidx SwipeRefreshLayout class, since the generic
      // cast checks it.
      SwipeRefreshLayout swipeLayout = rootView.findViewById(id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // TabLayout is the Material Components class, and it is resolved before the three
      // txt-prefixed text views.
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.txtAlignTitle;
      TextView alignTitle = rootView.findViewById(id);
      if (alignTitle == null) {
        break missingId;
      }

      id = R.id.txtAlignTitleS;
      TextView alignTitleS = rootView.findViewById(id);
      if (alignTitleS == null) {
        break missingId;
      }

      id = R.id.txtGuide;
      TextView guideText = rootView.findViewById(id);
      if (guideText == null) {
        break missingId;
      }

      // The root cast happens here, after every lookup has succeeded. A missing child therefore
      // wins over a wrong root type.
      return new FragmentLandingBinding((RelativeLayout) rootView, alignTitle, alignTitleS,
          btnGuideClose, guideText, imgGuide, landingAlign1, landingAlign1H, landingAlign2,
          landingAlign2H, landingAlign3, landingAlign3H, landingAligns, landingAlignsH,
          landingScrollView, logoImg, logoText, naviHeader, naviLeft, naviLeftBadge, naviRight,
          naviRightBadge, reGuide, recyclerItem, slider, sliderParent, swipeLayout, tabLayout);
    }
    // getResourceName gives the package:id/entry form of the last assigned id, which is the one
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
