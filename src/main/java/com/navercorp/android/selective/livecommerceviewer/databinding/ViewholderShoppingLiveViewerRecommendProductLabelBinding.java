/*
 * Binds three texts and a nested ConstraintLayout of one layout to typed fields. Both inflate
 * overloads inflate the layout resource and then call bind on its root. bind looks up the three
 * texts and then the nested layout, throwing with the first missing id. On success it returns an
 * object whose fields never change.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewholderShoppingLiveViewerRecommendProductLabelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    /**
     * A ConstraintLayout found by its own id under the root, held separately from rootView;
     * getRoot returns rootView, not this field.
     */
    @NonNull
    public final ConstraintLayout layout;

    /**
     * bind passes the three texts in lookup order followed by the nested layout; the texts share a
     * type, so their order is kept only by this call.
     */
    private ViewholderShoppingLiveViewerRecommendProductLabelBinding(@NonNull ConstraintLayout rootView,
                                                                     @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
                                                                     @NonNull ConstraintLayout layout) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.layout = layout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewholderShoppingLiveViewerRecommendProductLabelBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with false makes the inflater return the root itself; if attachToParent is true,
     * parent must be non-null for addView.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerRecommendProductLabelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.p4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout containing all four ids, or bind throws:
     * NullPointerException for a missing id, ClassCastException for a wrong root type.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerRecommendProductLabelBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; its id is reported after the block.
        int id;
        missingId: {
            id = R.id.Cf;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.Df;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // This id is also the second text of the other label bindings; lookups stay within
            // this rootView, so sharing it causes no conflict.
            id = R.id.ih;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.gi;
            ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            // Reached only after all four lookups succeeded, so the result has no null field.
            return new ViewholderShoppingLiveViewerRecommendProductLabelBinding((ConstraintLayout) rootView,
                    firstText, secondText, thirdText, layout);
        }
        // Example: if the nested layout alone is missing, id still holds its id from the last
        // assignment, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
