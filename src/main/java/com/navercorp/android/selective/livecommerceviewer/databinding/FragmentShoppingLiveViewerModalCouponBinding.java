/*
 * Gives typed access to a layout with a ConstraintLayout root that holds a FrameLayout, a
 * RecyclerView, a TextView and two divider views. inflate creates the tree, may attach it to a
 * parent, and then calls bind. bind checks the five children in a fixed order and throws on the
 * first absent id. Only the constructor stores the references, and getRoot returns the root.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentShoppingLiveViewerModalCouponBinding implements ViewBinding {

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final FrameLayout couponFrame;

    @NonNull
    public final RecyclerView couponList;

    @NonNull
    public final TextView emptyText;

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final View topDivider;

    private FragmentShoppingLiveViewerModalCouponBinding(@NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerView, @NonNull TextView textView, @NonNull View view, @NonNull View view2) {
        this.root = constraintLayout;
        this.couponFrame = frameLayout;
        this.couponList = recyclerView;
        this.emptyText = textView;
        this.topDivider = view;
        this.bottomDivider = view2;
    }

    @NonNull
    public static FragmentShoppingLiveViewerModalCouponBinding bind(@NonNull View view) {
        // Both divider locals are declared here so they can be assigned inside the single combined
        // condition below.
        View topDividerView;
        View bottomDividerView;
        // Lookup order is X6, mb, Oe, Rh, Sh, and viewId is updated before each one so a failure
        // reports the id being searched.
        int viewId = R.id.X6;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, viewId);
        if (frameLayout != null) {
            viewId = R.id.mb;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, viewId);
            if (recyclerView != null) {
                viewId = R.id.Oe;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, viewId);
                // Three checks are chained with &&: the text view, then Rh, then Sh. Each
                // assignment to viewId runs only when the earlier checks passed. If Rh is found
                // but Sh is not, viewId holds Sh when the exception is built.
                if (textView != null && (topDividerView = ViewBindings.findChildViewById(view, (viewId = R.id.Rh))) != null && (bottomDividerView = ViewBindings.findChildViewById(view, (viewId = R.id.Sh))) != null) {
                    // Argument order maps Rh to topDivider and Sh to bottomDivider; the dividers
                    // are untyped Views, so no cast can fail for them.
                    return new FragmentShoppingLiveViewerModalCouponBinding((ConstraintLayout) view, frameLayout, recyclerView, textView, topDividerView, bottomDividerView);
                }
            }
        }
        // Any null lookup above ends here; the message carries the resource name of the id that
        // failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static FragmentShoppingLiveViewerModalCouponBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentShoppingLiveViewerModalCouponBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies layout params only; attaching is left to attachToParent.
        View inflate = layoutInflater.inflate(R.layout.g0, viewGroup, false);
        // A true flag with a null viewGroup throws NullPointerException from addView.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
