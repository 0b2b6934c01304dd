/*
 * Binds the views of a single-select row layout: a LinearLayout root holding one ImageView and one
 * TextView. Callers either inflate R.layout.w0 through inflate, which always ends in bind, or pass
 * an existing root view straight to bind. bind looks up the two children by id and throws a
 * NullPointerException naming the first missing id, so a binding that gets built has every field
 * set.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutDialogCommonInsertSingleSelectItemShoppingLiveViewerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView imageView;

    /**
     * This is the same object as the root, because bind passes the root view for both arguments;
     * changes made through this field or through getRoot() act on one LinearLayout.
     */
    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView textView;

    private LayoutDialogCommonInsertSingleSelectItemShoppingLiveViewerBinding(@NonNull LinearLayout linearLayout,
                                                                              @NonNull ImageView imageView,
                                                                              @NonNull LinearLayout linearLayout2,
                                                                              @NonNull TextView textView) {
        this.root = linearLayout;
        this.imageView = imageView;
        this.linearLayout = linearLayout2;
        this.textView = textView;
    }

    @NonNull
    public static LayoutDialogCommonInsertSingleSelectItemShoppingLiveViewerBinding bind(@NonNull View view) {
        // id is reassigned before each lookup so the exception names the child that was missing
        // first. For example, if the image is found but the text is not, the message reports
        // R.id.bg.
        int id = R.id.q5;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            // The root is cast rather than searched for, since findChildViewById looks only among
            // descendants; a root of another type throws ClassCastException here.
            LinearLayout linearLayout = (LinearLayout) view;
            id = R.id.bg;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                return new LayoutDialogCommonInsertSingleSelectItemShoppingLiveViewerBinding(linearLayout, imageView, linearLayout, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LayoutDialogCommonInsertSingleSelectItemShoppingLiveViewerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutDialogCommonInsertSingleSelectItemShoppingLiveViewerBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                                                           @Nullable ViewGroup viewGroup,
                                                                                           boolean attachToParent) {
        // The view is inflated with attach set to false, so viewGroup only supplies layout params.
        // Attaching is done afterwards by addView when asked, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.w0, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
