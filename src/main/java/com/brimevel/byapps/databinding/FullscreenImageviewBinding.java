/*
 * Binds the fullscreen_imageview layout, which has a single required child, the TouchImageView
 * ori_image, under a RelativeLayout root. inflate hands the inflated tree to bind, which either
 * returns the binding or throws naming ori_image.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.R;
import com.brimevel.byapps.TouchImageView;

/**
 * View binding for the "fullscreen_imageview" layout resource.
 */
public final class FullscreenImageviewBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TouchImageView oriImage;

    private FullscreenImageviewBinding(@NonNull RelativeLayout root, @NonNull TouchImageView oriImage) {
        this.root = root;
        this.oriImage = oriImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FullscreenImageviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FullscreenImageviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters; when attachToParent is true it must be
        // non-null, since addView is called on it directly.
        View root = inflater.inflate(R.layout.fullscreen_imageview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FullscreenImageviewBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, any failure can only report ori_image.
        missingId: {
            id = R.id.ori_image;
            TouchImageView oriImage = rootView.findViewById(id);
            if (oriImage == null) {
                break missingId;
            }

            // The cast assumes the layout's root element is a RelativeLayout, and throws
            // ClassCastException otherwise.
            return new FullscreenImageviewBinding((RelativeLayout) rootView, oriImage);
        }
        // Resolves the ID to its resource name so the exception text names the view, not a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
