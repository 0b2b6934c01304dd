/*
 * Binds the activity_webview layout to typed fields. inflate builds the view tree and passes its
 * root to bind. bind finds each required child by id, in a fixed order, and stops at the first one
 * that is absent. An instance therefore exists only with every field set; otherwise bind throws.
 * The root is both the value of getRoot and the container field, so it must be a RelativeLayout.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.ByappsWebView;
import com.brimevel.byapps.R;
import com.brimevel.byapps.TabMenu;

/**
 * Holds final references to views that already belong to one inflated tree; it creates no views
 * and keeps no other state.
 */
public final class ActivityWebviewBinding implements ViewBinding {
  /**
   * The same object as container, because bind passes the cast root for both arguments.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButton;

  @NonNull
  public final TabMenu bottomMenu;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final Button closePopBtn;

  @NonNull
  public final Button closeTodayBtn;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ProgressBar progressHorizontal;

  @NonNull
  public final ProgressBar progressTopbar;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView topBarTitle;

  @NonNull
  public final ByappsWebView webview;

  /**
   * Private, so instances come only from bind, which has already checked each child argument for
   * null.
   */
  private ActivityWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButton, @NonNull TabMenu bottomMenu, @NonNull ImageButton closeBtn,
      @NonNull Button closePopBtn, @NonNull Button closeTodayBtn, @NonNull RelativeLayout container,
      @NonNull ProgressBar progressHorizontal, @NonNull ProgressBar progressTopbar,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull RelativeLayout topBar, @NonNull TextView topBarTitle,
      @NonNull ByappsWebView webview) {
    this.rootView = rootView;
    this.bottomButton = bottomButton;
    this.bottomMenu = bottomMenu;
    this.closeBtn = closeBtn;
    this.closePopBtn = closePopBtn;
    this.closeTodayBtn = closeTodayBtn;
    this.container = container;
    this.progressHorizontal = progressHorizontal;
    this.progressTopbar = progressTopbar;
    this.swipeLayout = swipeLayout;
    this.topBar = topBar;
    this.topBarTitle = topBarTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout params be built for it, while false defers attaching
    // to the addView below.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.bottomButton;
      // findViewById searches the root and all its descendants, so a view may sit at any depth.
      // The assignment casts to the declared type, so a view of the wrong class throws
      // ClassCastException instead of being reported as missing.
      LinearLayout bottomButton = rootView.findViewById(id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.bottomMenu;
      TabMenu bottomMenu = rootView.findViewById(id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.closePopBtn;
      Button closePopBtn = rootView.findViewById(id);
      if (closePopBtn == null) {
        break missingId;
      }

      id = R.id.closeTodayBtn;
      Button closeTodayBtn = rootView.findViewById(id);
      if (closeTodayBtn == null) {
        break missingId;
      }

      // Not looked up by id: the root doubles as the container. This cast throws
      // ClassCastException if the root is not a RelativeLayout, and it leaves id unchanged.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.progress_horizontal;
      ProgressBar progressHorizontal = rootView.findViewById(id);
      if (progressHorizontal == null) {
        break missingId;
      }

      id = R.id.progress_topbar;
      ProgressBar progressTopbar = rootView.findViewById(id);
      if (progressTopbar == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = rootView.findViewById(id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topBartitle;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      ByappsWebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new ActivityWebviewBinding((RelativeLayout) rootView, bottomButton, bottomMenu,
          closeBtn, closePopBtn, closeTodayBtn, container, progressHorizontal, progressTopbar,
          swipeLayout, topBar, topBarTitle, webview);
    }
    // getResourceName turns the failing id into its package:type/name form. For example, if
    // closeBtn is absent, bottomButton and bottomMenu pass, id stays R.id.closeBtn, and the
    // message names closeBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
