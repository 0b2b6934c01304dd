/*
 * Holds typed references to the sixteen required child views of one inflated layout, so an item
 * can set them without searching the view tree again. inflate builds the tree and passes its root
 * to bind; bind looks the children up by id in a fixed order and either returns a binding or
 * throws, naming the first id it could not find. The constructor is private, so a binding exists
 * only after every lookup succeeded, and none of its fields is ever null.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerContentsBadge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding of layout R.layout.e4 (the views its item binds, under a ConstraintLayout root).
 */
public final class ViewholderShoppingLiveViewerExhibitionBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the view it receives to ConstraintLayout, so a layout with
     * another root type fails there.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view field takes the child whose R.id has the same name; all are final and set
     * once in the constructor.
     */
    @NonNull
    public final ImageView t1;

    @NonNull
    public final ImageView u1;

    @NonNull
    public final ImageView v1;

    @NonNull
    public final ImageView w1;

    @NonNull
    public final TextView x1;

    @NonNull
    public final TextView y1;

    @NonNull
    public final TextView z1;

    @NonNull
    public final TextView A1;

    @NonNull
    public final TextView B1;

    @NonNull
    public final TextView C1;

    @NonNull
    public final TextView D1;

    @NonNull
    public final TextView E1;

    /**
     * Declared as ShoppingLiveViewerContentsBadge, so the view with this id must be that class or
     * a subclass; findChildViewById is generic, and the cast happens on assignment in bind.
     */
    @NonNull
    public final ShoppingLiveViewerContentsBadge F1;

    /**
     * Plain View: any view class carrying this id satisfies the lookup.
     */
    @NonNull
    public final View G1;

    @NonNull
    public final View H1;

    @NonNull
    public final View I1;

    /**
     * Private: instances come only from bind, after all sixteen lookups have succeeded.
     */
    private ViewholderShoppingLiveViewerExhibitionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView t1, @NonNull ImageView u1, @NonNull ImageView v1, @NonNull ImageView w1, @NonNull TextView x1, @NonNull TextView y1, @NonNull TextView z1, @NonNull TextView A1, @NonNull TextView B1, @NonNull TextView C1, @NonNull TextView D1, @NonNull TextView E1, @NonNull ShoppingLiveViewerContentsBadge F1, @NonNull View G1, @NonNull View H1, @NonNull View I1) {
        this.rootView = rootView;
        this.t1 = t1;
        this.u1 = u1;
        this.v1 = v1;
        this.w1 = w1;
        this.x1 = x1;
        this.y1 = y1;
        this.z1 = z1;
        this.A1 = A1;
        this.B1 = B1;
        this.C1 = C1;
        this.D1 = D1;
        this.E1 = E1;
        this.F1 = F1;
        this.G1 = G1;
        this.H1 = H1;
        this.I1 = I1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the inflater has nothing to build layout params from, so the layout
     * attributes set on the root in XML are dropped.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerExhibitionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewholderShoppingLiveViewerExhibitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and added by hand when asked: inflating with attach set to
        // true would return the parent, while bind needs the layout's own root.
        View root = inflater.inflate(R.layout.e4, parent, false);
        // When attachToParent is true, parent must be non-null for the addView call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewholderShoppingLiveViewerExhibitionBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when a lookup breaks out of the block, id still names the
        // view that was missing.
        int id;
        // A labeled block: break missingId skips the return at its end and lands on the throw
        // below it.
        missingId: {
            id = R.id.t1;
            ImageView t1 = ViewBindings.findChildViewById(rootView, id);
            if (t1 == null) {
                break missingId;
            }

            id = R.id.u1;
            ImageView u1 = ViewBindings.findChildViewById(rootView, id);
            if (u1 == null) {
                break missingId;
            }

            id = R.id.v1;
            ImageView v1 = ViewBindings.findChildViewById(rootView, id);
            if (v1 == null) {
                break missingId;
            }

            id = R.id.w1;
            ImageView w1 = ViewBindings.findChildViewById(rootView, id);
            if (w1 == null) {
                break missingId;
            }

            id = R.id.x1;
            TextView x1 = ViewBindings.findChildViewById(rootView, id);
            if (x1 == null) {
                break missingId;
            }

            id = R.id.y1;
            TextView y1 = ViewBindings.findChildViewById(rootView, id);
            if (y1 == null) {
                break missingId;
            }

            id = R.id.z1;
            TextView z1 = ViewBindings.findChildViewById(rootView, id);
            if (z1 == null) {
                break missingId;
            }

            id = R.id.A1;
            TextView A1 = ViewBindings.findChildViewById(rootView, id);
            if (A1 == null) {
                break missingId;
            }

            id = R.id.B1;
            TextView B1 = ViewBindings.findChildViewById(rootView, id);
            if (B1 == null) {
                break missingId;
            }

            id = R.id.C1;
            TextView C1 = ViewBindings.findChildViewById(rootView, id);
            if (C1 == null) {
                break missingId;
            }

            id = R.id.D1;
            TextView D1 = ViewBindings.findChildViewById(rootView, id);
            if (D1 == null) {
                break missingId;
            }

            id = R.id.E1;
            TextView E1 = ViewBindings.findChildViewById(rootView, id);
            if (E1 == null) {
                break missingId;
            }

            id = R.id.F1;
            ShoppingLiveViewerContentsBadge F1 = ViewBindings.findChildViewById(rootView, id);
            if (F1 == null) {
                break missingId;
            }

            id = R.id.G1;
            View G1 = ViewBindings.findChildViewById(rootView, id);
            if (G1 == null) {
                break missingId;
            }

            id = R.id.H1;
            View H1 = ViewBindings.findChildViewById(rootView, id);
            if (H1 == null) {
                break missingId;
            }

            id = R.id.I1;
            View I1 = ViewBindings.findChildViewById(rootView, id);
            if (I1 == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups found a view.
            return new ViewholderShoppingLiveViewerExhibitionBinding((ConstraintLayout) rootView, t1, u1, v1, w1, x1, y1, z1, A1, B1, C1, D1, E1, F1, G1, H1, I1);
        }
        // getResourceName gives the full package, type and entry name of the missing id, so the
        // message names the view instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown at the first missing view, so the ids after it are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
