/*
 * Binds the img_view layout: a RelativeLayout root with a page label TextView and a ViewPager.
 * Callers get an instance from inflate or bind. bind checks page_text and then pager, and builds
 * the binding only if both are present.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.brimevel.byapps.R;

/**
 * View binding for the "img_view" layout resource.
 */
public final class ImgViewBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView pageText;

    @NonNull
    public final ViewPager pager;

    private ImgViewBinding(@NonNull RelativeLayout root, @NonNull TextView pageText, @NonNull ViewPager pager) {
        this.root = root;
        this.pageText = pageText;
        this.pager = pager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImgViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImgViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here even when a parent is given, so the returned root is the
        // layout's own top view. It is added to the parent only when the flag is true, and a null
        // parent then throws.
        View root = inflater.inflate(R.layout.img_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImgViewBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup. If page_text is missing, pager is never searched and
        // page_text is the name reported.
        missingId: {
            id = R.id.page_text;
            TextView pageText = rootView.findViewById(id);
            if (pageText == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }

            // Both views were found, so every constructor argument is non-null. The root cast
            // requires a RelativeLayout root element.
            return new ImgViewBinding((RelativeLayout) rootView, pageText, pager);
        }
        // Only reached through a break; the message names the first view that could not be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
