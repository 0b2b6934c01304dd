package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the landscape background layout, holding its root and the single background image.
 */
public final class LayoutShoppingLiveViewerLandscapeBgBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView backgroundImage;

    private LayoutShoppingLiveViewerLandscapeBgBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backgroundImage) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
    }

    /**
     * Creates a new object of the {@link
     * LayoutShoppingLiveViewerLandscapeBgBinding} class from an {@link android.view.LayoutInflater}
     * object.
     */
    @NonNull
    public static LayoutShoppingLiveViewerLandscapeBgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);

    }

    /**
     * Creates a new object of the {@link
     * LayoutShoppingLiveViewerLandscapeBgBinding} class from an {@link android.view.LayoutInflater}
     * object. If createAndAddToRoot is true, the created view is added to the provided parent.
     */
    @NonNull
    public static LayoutShoppingLiveViewerLandscapeBgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean createAndAddToRoot) {
        // Not attached during inflation; attaching happens below only when asked, so the view is
        // never added twice.
        View root = inflater.inflate(R.layout.u1, parent, false);
        // A true flag with a null parent throws when addView is called.
        if (createAndAddToRoot) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Creates a new object of the {@link
     * LayoutShoppingLiveViewerLandscapeBgBinding} class from a given hierarchy.
     * It can be used when the root view has already been inflated as a child of an other view.
     */
    @NonNull
    public static LayoutShoppingLiveViewerLandscapeBgBinding bind(@NonNull View root) {
        int id;
        // The label block lets any failed lookup jump straight to the throw with id still set to
        // the id that failed.
        missingId: {
            id = R.id.Y4;
            ImageView backgroundImage = ViewBindings.findChildViewById(root, id);
            if (backgroundImage == null) {
                break missingId;
            }

            // Assumes the root is a ConstraintLayout; a different root type fails with
            // ClassCastException.
            return new LayoutShoppingLiveViewerLandscapeBgBinding((ConstraintLayout) root, backgroundImage
            );
        }

        // The exception message names the missing view's resource name to help trace layout
        // mismatches.
        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
