/*
 * Binds a layout whose root is a ShoppingLiveViewerCustomDrawerLayout to typed fields. inflate
 * builds the tree from R.layout.a0 and calls bind, which casts the root, finds six required
 * descendants by id and passes them to the private constructor. The first missing descendant
 * aborts binding with a NullPointerException naming its resource. The root serves twice, as
 * rootView and as drawerLayout, so both fields hold one object.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerGestureDetectLayout;
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerCustomDrawerLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLiveViewerPagerShoppingBinding implements ViewBinding {
    @NonNull
    private final ShoppingLiveViewerCustomDrawerLayout rootView;

    /**
     * This is the same instance as rootView, because bind casts the root itself rather than
     * looking up a child. No lookup can fail for it.
     */
    @NonNull
    public final ShoppingLiveViewerCustomDrawerLayout drawerLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ShoppingLiveViewerGestureDetectLayout gestureDetectLayout;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final Space space;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final ViewStub viewStub;

    private FragmentLiveViewerPagerShoppingBinding(
            @NonNull ShoppingLiveViewerCustomDrawerLayout rootView,
            @NonNull ShoppingLiveViewerCustomDrawerLayout drawerLayout,
            @NonNull ImageView imageView,
            @NonNull ShoppingLiveViewerGestureDetectLayout gestureDetectLayout,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull Space space,
            @NonNull ViewPager2 viewPager,
            @NonNull ViewStub viewStub
    ) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.imageView = imageView;
        this.gestureDetectLayout = gestureDetectLayout;
        this.constraintLayout = constraintLayout;
        this.space = space;
        this.viewPager = viewPager;
        this.viewStub = viewStub;
    }

    @Override
    @NonNull
    public ShoppingLiveViewerCustomDrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLiveViewerPagerShoppingBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached tree; the caller attaches getRoot() to a container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLiveViewerPagerShoppingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attach is always false here, so the inflater returns the layout's root, not the parent.
        // When attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.a0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiveViewerPagerShoppingBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so the failure message can name the missing view.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root of another class throws
            // ClassCastException before any id is checked.
            ShoppingLiveViewerCustomDrawerLayout drawerLayout = (ShoppingLiveViewerCustomDrawerLayout) rootView;

            id = R.id.p5;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.m7;
            // findChildViewById is generic, so the assignment casts its result. A view under
            // R.id.m7 of another class throws ClassCastException instead of reaching the
            // missing-view path.
            ShoppingLiveViewerGestureDetectLayout gestureDetectLayout = ViewBindings.findChildViewById(rootView, id);
            if (gestureDetectLayout == null) {
                break missingId;
            }

            id = R.id.zb;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.ed;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.Ai;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.dj;
            // Only the stub is bound here. Once a ViewStub is inflated it removes itself from its
            // parent, so this field keeps pointing at the detached stub.
            ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
            if (viewStub == null) {
                break missingId;
            }

            return new FragmentLiveViewerPagerShoppingBinding((ShoppingLiveViewerCustomDrawerLayout) rootView,
                    drawerLayout, imageView, gestureDetectLayout, constraintLayout, space, viewPager, viewStub);
        }
        // Reached only through a break, with id holding the first failing id; getResourceName
        // converts it to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
