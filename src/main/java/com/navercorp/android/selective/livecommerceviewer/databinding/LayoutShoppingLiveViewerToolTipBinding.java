/*
 * Wraps the view tree of the layout R.layout.g2, a ConstraintLayout root holding a TextView under
 * R.id.H5 and an ImageView under R.id.Ne. bind looks up these two children in that order and
 * throws a NullPointerException naming the first missing id. It uses the root itself as
 * containerLayout, so rootView and containerLayout always refer to the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.selective.livecommerceviewer.R;

public final class LayoutShoppingLiveViewerToolTipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvBox;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final ImageView ivPoint;

    private LayoutShoppingLiveViewerToolTipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvBox, @NonNull ConstraintLayout containerLayout, @NonNull ImageView ivPoint) {
        this.rootView = rootView;
        this.tvBox = tvBox;
        this.containerLayout = containerLayout;
        this.ivPoint = ivPoint;
    }

    @NonNull
    public static LayoutShoppingLiveViewerToolTipBinding bind(@NonNull View view) {
        // If the text box is missing, the throw reports R.id.H5 before the root is ever cast.
        int i = R.id.H5;
        TextView tvBox = (TextView) ViewBindings.findChildViewById(view, i);
        if (tvBox != null) {
            // The container is not looked up: the root is cast here, so a root that is not a
            // ConstraintLayout throws ClassCastException before R.id.Ne is searched.
            ConstraintLayout containerLayout = (ConstraintLayout) view;
            i = R.id.Ne;
            ImageView ivPoint = (ImageView) ViewBindings.findChildViewById(view, i);
            if (ivPoint != null) {
                return new LayoutShoppingLiveViewerToolTipBinding(containerLayout, tvBox, containerLayout, ivPoint);
            }
        }
        // Reached only with i equal to R.id.H5 or R.id.Ne, whichever lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static LayoutShoppingLiveViewerToolTipBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates R.layout.g2 with attach false so the returned view is this layout's root, then
     * attaches it by hand when asked; viewGroup must be non-null in that case.
     */
    @NonNull
    public static LayoutShoppingLiveViewerToolTipBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.g2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
