/*
 * Binds a layout whose root is a SeekingLayout and that holds one required thumbnail image view.
 * bind either returns a binding with both views or throws, so no partial binding is ever built.
 * The other bindings in this document call bind on an included child to build their nested seeking
 * binding.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.prismplayer.ui.component.viewgroup.SeekingLayout;
import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomSeekThumbnailImageView;

public final class LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding implements ViewBinding {

    @NonNull
    private final SeekingLayout rootView;

    @NonNull
    public final ShoppingLiveCustomSeekThumbnailImageView thumbnailImage;

    /**
     * Only stores the root and thumbnail. The presence check happens in bind.
     */
    private LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding(@NonNull SeekingLayout rootView, @NonNull ShoppingLiveCustomSeekThumbnailImageView thumbnailImage) {
        this.rootView = rootView;
        this.thumbnailImage = thumbnailImage;
    }

    @Override
    @NonNull
    public SeekingLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is called
     * directly. Attach stays false during inflation so that bind receives this layout's own root.
     */
    @NonNull
    public static LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.J1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also used by the live, replay and short-clip bindings in this document on their included
     * child, so a failure here surfaces through their bind calls.
     */
    @NonNull
    public static LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding bind(@NonNull View rootView) {
        int id = R.id.h6;
        ShoppingLiveCustomSeekThumbnailImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
        // With a single required view, this is one flat check instead of a nested chain. A missing
        // thumbnail throws NullPointerException naming its id.
        if (thumbnailImage == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(resourceName));
        }
        // The root must be a SeekingLayout. Any other type throws ClassCastException here, after
        // the thumbnail check has passed.
        return new LayoutShoppingLiveViewerPrismComponentSeekingLayoutBinding((SeekingLayout) rootView, thumbnailImage);
    }
}
