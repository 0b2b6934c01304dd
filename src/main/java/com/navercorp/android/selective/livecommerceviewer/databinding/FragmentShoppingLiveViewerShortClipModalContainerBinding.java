/*
 * Gives typed access to a layout with a ConstraintLayout root that holds a FrameLayout, an image,
 * a nested ConstraintLayout and a TextView. inflate creates the tree, may attach it to a parent,
 * and then calls bind. bind looks up the children in the order q3, s4, g8, Jd and throws on the
 * first absent id. The fields are fixed once constructed, and getRoot returns the root.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentShoppingLiveViewerShortClipModalContainerBinding implements ViewBinding {

    @NonNull
    public final FrameLayout clipFrame;

    @NonNull
    public final ImageView clipImage;

    /**
     * Holds the same object as root, since bind passes the cast root view into both slots.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Set to the child found under g8, not to the root.
     */
    @NonNull
    public final ConstraintLayout infoLayout;

    @NonNull
    public final TextView infoText;

    @NonNull
    private final ConstraintLayout root;

    private FragmentShoppingLiveViewerShortClipModalContainerBinding(@NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout constraintLayout3, @NonNull TextView textView) {
        this.root = constraintLayout;
        this.clipFrame = frameLayout;
        this.clipImage = imageView;
        this.contentLayout = constraintLayout2;
        this.infoLayout = constraintLayout3;
        this.infoText = textView;
    }

    @NonNull
    public static FragmentShoppingLiveViewerShortClipModalContainerBinding bind(@NonNull View view) {
        // viewId is updated before every lookup; for example, if q3 and s4 are found but g8 is
        // not, the exception names g8.
        int viewId = R.id.q3;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, viewId);
        if (frameLayout != null) {
            viewId = R.id.s4;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (imageView != null) {
                // The root is cast before the remaining lookups, so a root that is not a
                // ConstraintLayout throws ClassCastException before g8 and Jd are checked.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                viewId = R.id.g8;
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
                if (constraintLayout2 != null) {
                    viewId = R.id.Jd;
                    // The view under Jd is cast to TextView here, so a view of an incompatible
                    // type under that id throws ClassCastException.
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, viewId);
                    if (textView != null) {
                        // Argument order places the root in both the root and contentLayout slots,
                        // and g8 becomes infoLayout.
                        return new FragmentShoppingLiveViewerShortClipModalContainerBinding(constraintLayout, frameLayout, imageView, constraintLayout, constraintLayout2, textView);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message gives the resource name held in
        // viewId.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static FragmentShoppingLiveViewerShortClipModalContainerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentShoppingLiveViewerShortClipModalContainerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies layout params while attachToRoot stays false, so attaching depends
        // on the flag below.
        View inflate = layoutInflater.inflate(R.layout.j0, viewGroup, false);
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
