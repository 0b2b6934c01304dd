/*
 * Wraps a layout with two images and four texts under a ConstraintLayout root, giving each child a
 * typed final field. The inflate overloads create the tree from the layout resource and pass its
 * root to bind. bind searches the ids in order (both images first, then the four texts) and builds
 * the object only when all six are present. Otherwise it reports the first id it failed to find.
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

/**
 * Instances are created only through bind, which is also the single place that checks the layout
 * against the expected ids.
 */
public final class ViewholderShoppingLiveViewerRecommendProductBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Field declaration order differs from the constructor order (secondImage is declared first
     * here); the constructor assignments alone decide which view each field holds.
     */
    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    /**
     * Positional parameters of repeated types: bind must pass firstImage before secondImage and
     * the texts in ascending order, or views land in the wrong fields without any compile error.
     */
    private ViewholderShoppingLiveViewerRecommendProductBinding(@NonNull ConstraintLayout rootView,
                                                                @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull TextView firstText, @NonNull TextView secondText,
                                                                @NonNull TextView thirdText, @NonNull TextView fourthText) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewholderShoppingLiveViewerRecommendProductBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is asked not to attach so it returns the new root. When attachToParent is true,
     * the root is added to a parent that must be non-null, and only then bound.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerRecommendProductBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.o4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup must succeed before the next runs; the first null jumps past the constructor
     * call to the error code below the labelled block.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerRecommendProductBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; its id is reported after the block.
        int id;
        missingId: {
            // Example: a tree that has both images but lacks the third text fails at the fifth
            // lookup, and the exception names that text's id, not any later one.
            id = R.id.c5;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.J5;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.pg;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.rg;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.tg;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.ug;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            // All six children are non-null here, and rootView must be a ConstraintLayout or this
            // cast throws.
            return new ViewholderShoppingLiveViewerRecommendProductBinding((ConstraintLayout) rootView,
                    firstImage, secondImage, firstText, secondText, thirdText, fourthText);
        }
        // id keeps the last value assigned, the one whose lookup returned null, so the message
        // identifies exactly that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
