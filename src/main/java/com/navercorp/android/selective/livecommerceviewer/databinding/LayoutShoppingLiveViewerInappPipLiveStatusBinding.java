/*
 * Wraps a ConstraintLayout-rooted view tree holding four image views and one text view, giving
 * typed access to each child. Both inflate overloads end in bind, and bind can also be called on a
 * tree that is already inflated. bind resolves the five children in a fixed order and builds an
 * instance only if all of them are found, so no field of a built instance is null.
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

public final class LayoutShoppingLiveViewerInappPipLiveStatusBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final ImageView fourthImage;
    @NonNull
    public final TextView statusText;

    /**
     * Private, so bind is the only caller, and every argument has already passed its null check.
     */
    private LayoutShoppingLiveViewerInappPipLiveStatusBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView firstImage,
            @NonNull ImageView secondImage,
            @NonNull ImageView thirdImage,
            @NonNull ImageView fourthImage,
            @NonNull TextView statusText) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.statusText = statusText;
    }

    /**
     * Creates a new object of the {@link
     * LayoutShoppingLiveViewerInappPipLiveStatusBinding} class from an {@link android.view.LayoutInflater}
     * object.
     */
    @NonNull
    public static LayoutShoppingLiveViewerInappPipLiveStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);

    }

    /**
     * Creates a new object of the {@link
     * LayoutShoppingLiveViewerInappPipLiveStatusBinding} class from an {@link android.view.LayoutInflater}
     * object. If createAndAddToRoot is true, the created view is added to the provided parent.
     */
    @NonNull
    public static LayoutShoppingLiveViewerInappPipLiveStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean createAndAddToRoot) {
        // Passing the parent without attaching lets the inflater create layout params suited to
        // that parent while still returning the layout's own root; attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.t1, parent, false);
        if (createAndAddToRoot) {
            // A true flag with a null parent fails here with NullPointerException, because parent
            // is not checked first.
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Creates a new object of the {@link
     * LayoutShoppingLiveViewerInappPipLiveStatusBinding} class from a given hierarchy.
     * It can be used when the root view has already been inflated as a child of an other view.
     */
    @NonNull
    public static LayoutShoppingLiveViewerInappPipLiveStatusBinding bind(@NonNull View root) {
        // Holds the id of the current lookup, so after a break it still names the child that was
        // missing.
        int id;
        missingId: {
            // Each step looks the id up among the root's descendants and leaves the block on the
            // first null, skipping the rest; if R.id.B5 is absent, id stays R.id.B5 and the
            // message below names it.
            id = R.id.A5;
            ImageView firstImage = ViewBindings.findChildViewById(root, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.B5;
            ImageView secondImage = ViewBindings.findChildViewById(root, id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.C5;
            ImageView thirdImage = ViewBindings.findChildViewById(root, id);
            if (thirdImage == null) {
                break missingId;
            }

            id = R.id.E5;
            ImageView fourthImage = ViewBindings.findChildViewById(root, id);
            if (fourthImage == null) {
                break missingId;
            }

            id = R.id.kg;
            TextView statusText = ViewBindings.findChildViewById(root, id);
            if (statusText == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other root type throws
            // ClassCastException.
            return new LayoutShoppingLiveViewerInappPipLiveStatusBinding((ConstraintLayout) root, firstImage,
                    secondImage, thirdImage, fourthImage, statusText);
        }

        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
