/*
 * Wraps the fragment_recom layout and exposes its tab list, the horizontal scroller around it and
 * the swipe-refresh container as final fields. Inflation hands the new tree to bind, which checks
 * the three views in turn and fails fast on the first absent one.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.R;

/**
 * View binding for the "fragment_recom" layout resource.
 */
public final class FragmentRecomBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final LinearLayout tabList;

    @NonNull
    public final HorizontalScrollView tabScroll;

    @NonNull
    public final SwipeRefreshLayout tabSwipe;

    private FragmentRecomBinding(@NonNull RelativeLayout root, @NonNull LinearLayout tabList,
            @NonNull HorizontalScrollView tabScroll, @NonNull SwipeRefreshLayout tabSwipe) {
        this.root = root;
        this.tabList = tabList;
        this.tabScroll = tabScroll;
        this.tabSwipe = tabSwipe;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentRecomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout parameters here, and the flag decides separately
        // whether to add the root. A true flag with a null parent makes addView throw.
        View root = inflater.inflate(R.layout.fragment_recom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecomBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so the code after the block can report which view was
        // missing. The order tab_list, tab_scroll, tab_swipe decides which one is named when
        // several are absent.
        missingId: {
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

            id = R.id.tab_swipe;
            SwipeRefreshLayout tabSwipe = rootView.findViewById(id);
            if (tabSwipe == null) {
                break missingId;
            }

            // The root is cast rather than looked up. The layout's top view must therefore be a
            // RelativeLayout, or this throws ClassCastException.
            return new FragmentRecomBinding((RelativeLayout) rootView, tabList, tabScroll, tabSwipe);
        }
        // Converts the failing ID to a readable resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
