/*
 * Binds one inflated layout whose ConstraintLayout root holds an image view and a text view. Both
 * inflate overloads end in bind, which finds the two children by id, first the image and then the
 * text, and throws with the name of the first id it could not find.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerDolbyLayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView labelText;

    private LayoutShoppingLiveViewerDolbyLayerBinding(
            @NonNull ConstraintLayout rootView, @NonNull ImageView imageView, @NonNull TextView labelText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutShoppingLiveViewerDolbyLayerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerDolbyLayerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The parent is passed only so the inflater can build layout params; adding to it happens
        // below, and only when asked.
        View layout = layoutInflater.inflate(R.layout.n1, viewGroup, false);
        // Requires a non-null viewGroup when attachToRoot is true.
        if (attachToRoot) {
            viewGroup.addView(layout);
        }
        return bind(layout);
    }

    @NonNull
    public static LayoutShoppingLiveViewerDolbyLayerBinding bind(@NonNull View view){
        int viewId;
        viewId = R.id.n5;
        // If this lookup fails, the text lookup is skipped and viewId still holds the image id.
        ImageView iv_dolby_icon = (ImageView) ViewBindings.findChildViewById(view, viewId);
        if (iv_dolby_icon != null) {
            viewId = R.id.Vf;
            TextView tv_dolby_label = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (tv_dolby_label != null) {
                // The root is cast to ConstraintLayout without a lookup, so a root of another type
                // fails with ClassCastException.
                return new LayoutShoppingLiveViewerDolbyLayerBinding((ConstraintLayout) view, iv_dolby_icon, tv_dolby_label);
            }
        }
        // For example, with the image found but the text missing, viewId is R.id.Vf and the
        // message names that resource.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
