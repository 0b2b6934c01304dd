/*
 * Gives typed access to the views of a layout whose root is a ConstraintLayout holding two images,
 * a nested ConstraintLayout, a TabLayout and a ViewPager2, so callers need no lookups of their
 * own. Both inflate overloads build the view tree and pass it to bind. bind looks up each required
 * child in a fixed order and throws as soon as one is absent, naming that id. The fields are final
 * and set once in the constructor, so each binding belongs to a single inflated tree, whose top
 * view getRoot returns.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentProductAndCouponBinding implements ViewBinding {

    /**
     * Holds the same object as root, because bind passes the cast root view for both constructor
     * slots.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * Set to the child found under id g8, not to the root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private FragmentProductAndCouponBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout constraintLayout3, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager2) {
        this.root = constraintLayout;
        this.firstImage = imageView;
        this.secondImage = imageView2;
        this.container = constraintLayout2;
        this.contentLayout = constraintLayout3;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager2;
    }

    @NonNull
    public static FragmentProductAndCouponBinding bind(@NonNull View view) {
        // viewId is reassigned just before each lookup, so when a lookup returns null it still
        // holds that id. For example, if s4 is found but w4 is not, the exception names w4.
        int viewId = R.id.s4;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, viewId);
        if (imageView != null) {
            viewId = R.id.w4;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (imageView2 != null) {
                // The root itself is cast rather than looked up, so a root that is not a
                // ConstraintLayout throws ClassCastException instead of the missing-view error.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                viewId = R.id.g8;
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
                if (constraintLayout2 != null) {
                    viewId = R.id.Jd;
                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, viewId);
                    if (tabLayout != null) {
                        viewId = R.id.Ai;
                        ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, viewId);
                        if (viewPager2 != null) {
                            // Argument order matters here: the root fills both the root and
                            // container slots, and the g8 child becomes contentLayout.
                            return new FragmentProductAndCouponBinding(constraintLayout, imageView, imageView2, constraintLayout, constraintLayout2, tabLayout, viewPager2);
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups came back null; the message uses the resource
        // name of the id held in viewId at that moment.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static FragmentProductAndCouponBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and never attaches, so the root gets no layout params from a
        // parent.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentProductAndCouponBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed so its layout params apply to the root, but attachToRoot is false
        // so that attaching stays under the control of the flag below.
        View inflate = layoutInflater.inflate(R.layout.e0, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null, because addView is called on it
        // directly and a null parent throws NullPointerException.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Binding runs after any attach, so a missing view throws only once the tree is already in
        // the parent.
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
