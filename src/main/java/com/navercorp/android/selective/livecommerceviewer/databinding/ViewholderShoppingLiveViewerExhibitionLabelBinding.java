/*
 * Binds the two required text views of the label item layout. inflate creates the views and bind
 * finds both by id, returning the binding or throwing for the first one absent. Both fields are
 * non-null once a binding exists.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding of layout R.layout.viewholder_shopping_live_viewer_exhibition_label (the views its item binds, under a ConstraintLayout root).
 */
public final class ViewholderShoppingLiveViewerExhibitionLabelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Looked up first, so when both views are absent the error names tv_label.
     */
    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final TextView tvSubLabel;

    private ViewholderShoppingLiveViewerExhibitionLabelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvLabel, @NonNull TextView tvSubLabel) {
        this.rootView = rootView;
        this.tvLabel = tvLabel;
        this.tvSubLabel = tvSubLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewholderShoppingLiveViewerExhibitionLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewholderShoppingLiveViewerExhibitionLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done by addView below, not by the inflater, so bind always receives the
        // label layout's root.
        View root = inflater.inflate(R.layout.viewholder_shopping_live_viewer_exhibition_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewholderShoppingLiveViewerExhibitionLabelBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block to the throw, with id still holding the id of
        // the missing view.
        missingId: {
            id = R.id.tv_label;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            id = R.id.tv_sub_label;
            TextView tvSubLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSubLabel == null) {
                break missingId;
            }

            return new ViewholderShoppingLiveViewerExhibitionLabelBinding((ConstraintLayout) rootView, tvLabel, tvSubLabel);
        }
        // Turns the numeric id into its resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
