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

/**
 * Binds the tooltip layout. containerLayout is the root view itself, not a separate child.
 */
public final class LayoutShoppingLiveViewerToolTipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final TextView messageText;

    private LayoutShoppingLiveViewerToolTipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull ConstraintLayout containerLayout, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.icon = icon;
        this.containerLayout = containerLayout;
        this.messageText = messageText;
    }

    @NonNull
    public static LayoutShoppingLiveViewerToolTipBinding bind(@NonNull View view) {
        // If the icon is missing, the throw reports R.id.H5 before the root is ever cast.
        int i = R.id.H5;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(view, i);
        if (icon != null) {
            // The root is cast without a lookup, so it is never null-checked. A root that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout containerLayout = (ConstraintLayout) view;
            i = R.id.Ne;
            TextView messageText = (TextView) ViewBindings.findChildViewById(view, i);
            if (messageText != null) {
                // The same root object is passed as both rootView and containerLayout.
                return new LayoutShoppingLiveViewerToolTipBinding(containerLayout, icon, containerLayout, messageText);
            }
        }
        // Thrown on the first missing view. i holds the id that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static LayoutShoppingLiveViewerToolTipBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerToolTipBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attachToParent false and adds the root manually only if asked. A null
        // viewGroup together with attachToParent true throws NullPointerException.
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
