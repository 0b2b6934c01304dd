/*
 * Gathers the views of the activity_shoppinglive layout into final typed fields: the app's own
 * TabMenu and ByappsWebView widgets, a SwipeRefreshLayout, a progress bar, a close button, and a
 * top bar with four image views. inflate builds the tree from that layout and passes its root to
 * bind. bind resolves ten ids in a fixed order and throws with the resource name of the first one
 * not found. bind also requires the root to be a RelativeLayout, which it stores both as rootView
 * and as parentLayout.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brimevel.byapps.ByappsWebView;
import com.brimevel.byapps.R;
import com.brimevel.byapps.TabMenu;

public final class ShoppingLiveBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final RelativeLayout rootView;

    /**
     * Found under closeBtn; unlike the top-bar image views, it is an ImageButton.
     */
    @androidx.annotation.NonNull
    public final ImageButton closeButton;

    /**
     * Not looked up by id: bind stores the root here, so this is the same view that getRoot
     * returns.
     */
    @androidx.annotation.NonNull
    public final RelativeLayout parentLayout;

    @androidx.annotation.NonNull
    public final ProgressBar progressBar;

    @androidx.annotation.NonNull
    public final SwipeRefreshLayout swipeLayout;

    /**
     * TabMenu and webView are the app's own view classes. findViewById's generic result is
     * assigned straight to them, so the views under the ids tabMenu and webView must be of those
     * types or subclasses, or the assignment throws ClassCastException.
     */
    @androidx.annotation.NonNull
    public final TabMenu tabMenu;

    @androidx.annotation.NonNull
    public final RelativeLayout topBar;

    @androidx.annotation.NonNull
    public final ImageView topCloseView;

    @androidx.annotation.NonNull
    public final ImageView topLogoView;

    @androidx.annotation.NonNull
    public final ImageView topPipView;

    @androidx.annotation.NonNull
    public final ImageView topSoundView;

    @androidx.annotation.NonNull
    public final ByappsWebView webView;

    /**
     * Private, so every instance comes through bind with all eleven child arguments already
     * checked for null.
     */
    private ShoppingLiveBinding(@androidx.annotation.NonNull RelativeLayout rootView,
            @androidx.annotation.NonNull ImageButton closeButton,
            @androidx.annotation.NonNull RelativeLayout parentLayout,
            @androidx.annotation.NonNull ProgressBar progressBar,
            @androidx.annotation.NonNull SwipeRefreshLayout swipeLayout, @androidx.annotation.NonNull TabMenu tabMenu,
            @androidx.annotation.NonNull RelativeLayout topBar, @androidx.annotation.NonNull ImageView topCloseView,
            @androidx.annotation.NonNull ImageView topLogoView, @androidx.annotation.NonNull ImageView topPipView,
            @androidx.annotation.NonNull ImageView topSoundView, @androidx.annotation.NonNull ByappsWebView webView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.parentLayout = parentLayout;
        this.progressBar = progressBar;
        this.swipeLayout = swipeLayout;
        this.tabMenu = tabMenu;
        this.topBar = topBar;
        this.topCloseView = topCloseView;
        this.topLogoView = topLogoView;
        this.topPipView = topPipView;
        this.topSoundView = topSoundView;
        this.webView = webView;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ShoppingLiveBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // A null lookup breaks to the throw with id naming it; reaching the return means every
        // lookup succeeded.
        missingId: {
            id = R.id.closeBtn;
            ImageButton closeButton = rootView.findViewById(R.id.closeBtn);
            if (closeButton == null) {
                break missingId;
            }

            // Assigned right after the first lookup. A root that is not a RelativeLayout therefore
            // fails with ClassCastException once closeBtn is found, before any other id is
            // checked.
            RelativeLayout parentLayout = (RelativeLayout) rootView;

            id = R.id.progress_horizontal;
            ProgressBar progressBar = rootView.findViewById(R.id.progress_horizontal);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.swipe_layout;
            SwipeRefreshLayout swipeLayout = rootView.findViewById(R.id.swipe_layout);
            if (swipeLayout == null) {
                break missingId;
            }

            id = R.id.tabMenu;
            TabMenu tabMenu = rootView.findViewById(R.id.tabMenu);
            if (tabMenu == null) {
                break missingId;
            }

            id = R.id.topBar;
            RelativeLayout topBar = rootView.findViewById(R.id.topBar);
            if (topBar == null) {
                break missingId;
            }

            // The four top image views are checked in the order topClose, topLogo, topPip,
            // topSound; if several are absent, only the first of them is named.
            id = R.id.topClose;
            ImageView topCloseView = rootView.findViewById(R.id.topClose);
            if (topCloseView == null) {
                break missingId;
            }

            id = R.id.topLogo;
            ImageView topLogoView = rootView.findViewById(R.id.topLogo);
            if (topLogoView == null) {
                break missingId;
            }

            id = R.id.topPip;
            ImageView topPipView = rootView.findViewById(R.id.topPip);
            if (topPipView == null) {
                break missingId;
            }

            id = R.id.topSound;
            ImageView topSoundView = rootView.findViewById(R.id.topSound);
            if (topSoundView == null) {
                break missingId;
            }

            id = R.id.webView;
            ByappsWebView webView = rootView.findViewById(R.id.webView);
            if (webView == null) {
                break missingId;
            }

            // The second root cast repeats one that already succeeded, so it cannot fail here.
            return new ShoppingLiveBinding((RelativeLayout) rootView, closeButton, parentLayout,
                    progressBar, swipeLayout, tabMenu, topBar, topCloseView, topLogoView, topPipView,
                    topSoundView, webView);
        }
        // Only reached by a break; the message carries the resource name of the id whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static ShoppingLiveBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ShoppingLiveBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout's root rather than parent; parent
        // only supplies layout params for it.
        View root = inflater.inflate(R.layout.activity_shoppinglive, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, and the view is added before bind
            // validates it.
            parent.addView(root);
        }
        return bind(root);
    }

}
