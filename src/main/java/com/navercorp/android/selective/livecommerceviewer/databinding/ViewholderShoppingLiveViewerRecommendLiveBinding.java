/*
 * Holds typed references to one item layout's views, so callers reach them without repeated id
 * lookups. Callers come in through either inflate overload, which builds the tree and hands its
 * root to bind, or they call bind directly on a tree they already have. bind resolves fifteen
 * child views by id in a fixed order: four images, seven texts, a badge, two nested layouts and a
 * divider. It then passes them with the root to the private constructor, so every field is set
 * exactly once and never changes.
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
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerContentsBadge;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implementing ViewBinding lets code that only knows the interface still reach the root through
 * getRoot.
 */
public final class ViewholderShoppingLiveViewerRecommendLiveBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept private and exposed only through getRoot, which narrows the
     * interface's View return type to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The public child fields are declared in a different order from the constructor parameters;
     * only the constructor assignments decide which view ends up in which field.
     */
    @NonNull
    public final TextView seventhText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final ShoppingLiveViewerContentsBadge badge;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final ConstraintLayout firstLayout;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final ImageView thirdImage;

    @NonNull
    public final ConstraintLayout secondLayout;

    @NonNull
    public final ImageView fourthImage;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView fifthText;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView sixthText;

    /**
     * Parameters are positional, and many share the type TextView or ImageView, so bind must pass
     * them in exactly this order; swapping two of the same type still compiles but puts each view
     * in the wrong field.
     */
    private ViewholderShoppingLiveViewerRecommendLiveBinding(@NonNull ConstraintLayout rootView,
                                                             @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull ImageView thirdImage, @NonNull ImageView fourthImage,
                                                             @NonNull TextView firstText,
                                                             @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull TextView fifthText,
                                                             @NonNull TextView sixthText, @NonNull TextView seventhText, @NonNull ShoppingLiveViewerContentsBadge badge,
                                                             @NonNull ConstraintLayout firstLayout, @NonNull ConstraintLayout secondLayout,
                                                             @NonNull View divider) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.badge = badge;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.divider = divider;
    }

    /**
     * Returns the same instance bind received, already cast to ConstraintLayout there.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root's layout parameters are not resolved
     * against any parent.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerRecommendLiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with false to LayoutInflater lets the root's layout parameters come from
     * parent without adding it. LayoutInflater then returns the inflated root rather than the
     * parent, which is what bind needs.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerRecommendLiveBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.l4, parent, false);
        // attachToParent may be true only with a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attachment, so if a child id is missing the exception is thrown while
        // the root is already inside parent.
        return bind(root);
    }

    /**
     * Works on any inflated tree, for example a recycled item view. rootView must be a
     * ConstraintLayout; otherwise the cast in the return statement throws ClassCastException, and
     * that happens only after all fifteen lookups succeed.
     */
    @NonNull
    public static ViewholderShoppingLiveViewerRecommendLiveBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; its id is reported after the block.
        int id;
        missingId: {
            // Example of the fixed order: if both the second image and the badge are absent, the
            // exception names the second image's id, because the break at the first null skips
            // every later lookup.
            id = R.id.Z4;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.a5;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.b5;
            ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
            if (thirdImage == null) {
                break missingId;
            }

            id = R.id.d5;
            ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
            if (fourthImage == null) {
                break missingId;
            }

            id = R.id.Ie;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.Ff;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.Gf;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.Hf;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = R.id.If;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = R.id.Jf;
            TextView sixthText = ViewBindings.findChildViewById(rootView, id);
            if (sixthText == null) {
                break missingId;
            }

            id = R.id.Lf;
            TextView seventhText = ViewBindings.findChildViewById(rootView, id);
            if (seventhText == null) {
                break missingId;
            }

            // The same badge id is also looked up by the popup and short-clip bindings; each
            // lookup is confined to its own rootView, so the shared id does not mix their views.
            id = R.id.Vh;
            ShoppingLiveViewerContentsBadge badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.ii;
            ConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = R.id.ji;
            ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = R.id.Ci;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null, which is what makes the @NonNull
            // annotations on all fields hold.
            return new ViewholderShoppingLiveViewerRecommendLiveBinding((ConstraintLayout) rootView,
                    firstImage, secondImage, thirdImage, fourthImage, firstText, secondText, thirdText,
                    fourthText, fifthText, sixthText, seventhText, badge, firstLayout, secondLayout, divider);
        }
        // id still holds the value assigned just before the failing lookup, so the message names
        // that view; getResourceName turns the int into a readable package:type/entry string.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing with an exception instead of returning null means callers never receive a partly
        // bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
