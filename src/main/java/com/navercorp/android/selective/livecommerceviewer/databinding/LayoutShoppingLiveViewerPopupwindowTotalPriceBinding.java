/*
 * Binds an inflated layout whose root is a ConstraintLayout to nine typed children: three
 * guidelines, three image views and three text views. Both inflate overloads end in bind, and a
 * caller that already holds the inflated root can call bind directly. bind looks up each child by
 * id in a fixed order and builds the binding only when all nine are found. Otherwise it throws,
 * naming the first id it could not find. All fields are final, so a binding keeps the same views
 * for its whole lifetime.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.selective.livecommerceviewer.R;

/**
 * Holds direct references to the views of one inflated layout so callers need no repeated id
 * lookups. Instances come only from bind, because the constructor is private.
 */
public final class LayoutShoppingLiveViewerPopupwindowTotalPriceBinding implements ViewBinding {

    /**
     * Root of the bound hierarchy, returned by getRoot. bind casts the given view to
     * ConstraintLayout, so this is never another type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Guideline found under the root by id. Like every public field here, it is final and non-null
     * once bind has succeeded.
     */
    @NonNull
    public final Guideline firstGuideline;

    @NonNull
    public final Guideline secondGuideline;

    @NonNull
    public final Guideline thirdGuideline;

    /**
     * Each image view is required: bind throws before construction if any one is absent.
     */
    @NonNull
    public final AppCompatImageView firstIcon;

    @NonNull
    public final AppCompatImageView secondIcon;

    @NonNull
    public final AppCompatImageView thirdIcon;

    /**
     * The text views are looked up after the guidelines and icons. If a layout lacks both a
     * guideline and a text view, the error names the guideline.
     */
    @NonNull
    public final AppCompatTextView primaryPriceText;


    @NonNull
    public final AppCompatTextView secondaryPriceText;

    @NonNull
    public final AppCompatTextView discountText;

    /**
     * Only stores the given views. Every null check has already happened in bind before this runs.
     */
    private LayoutShoppingLiveViewerPopupwindowTotalPriceBinding(@NonNull ConstraintLayout rootView,
                                                                 @NonNull Guideline firstGuideline,
                                                                 @NonNull Guideline secondGuideline,
                                                                 @NonNull Guideline thirdGuideline,
                                                                 @NonNull AppCompatImageView firstIcon,
                                                                 @NonNull AppCompatImageView secondIcon,
                                                                 @NonNull AppCompatImageView thirdIcon,
                                                                 @NonNull AppCompatTextView primaryPriceText,
                                                                 @NonNull AppCompatTextView secondaryPriceText,
                                                                 @NonNull AppCompatTextView discountText) {
        this.rootView = rootView;
        this.firstGuideline = firstGuideline;
        this.secondGuideline = secondGuideline;
        this.thirdGuideline = thirdGuideline;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.primaryPriceText = primaryPriceText;
        this.secondaryPriceText = secondaryPriceText;
        this.discountText = discountText;
    }

    /**
     * Returns the root held since construction, which satisfies ViewBinding. Every call returns
     * the same instance.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Shorthand for inflating with no parent: the root stays detached and gets no layout params
     * built for any parent.
     */
    @NonNull
    public static LayoutShoppingLiveViewerPopupwindowTotalPriceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, then binds it. When attachToParent is true, parent must be non-null,
     * because parent.addView is called on it directly.
     */
    @NonNull
    public static LayoutShoppingLiveViewerPopupwindowTotalPriceBinding inflate(@NonNull LayoutInflater inflater,
                                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params that suit
        // parent while attaching nothing yet. This way bind receives the layout's own root;
        // inflating with attach set to true would return parent instead.
        View root = inflater.inflate(R.layout.G1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view that already holds this layout. The view must be a ConstraintLayout, or the
     * cast in the constructor call throws ClassCastException.
     */
    @NonNull
    public static LayoutShoppingLiveViewerPopupwindowTotalPriceBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a check fails it still holds the id of the
        // view being sought.
        int id = R.id.M3;
        // findChildViewById searches the children of rootView and returns null when no child has
        // the id. That null is what makes the nested checks below fall through.
        Guideline firstGuideline = ViewBindings.findChildViewById(rootView, id);
        if (firstGuideline != null) {
            id = R.id.P3;
            Guideline secondGuideline = ViewBindings.findChildViewById(rootView, id);
            if (secondGuideline != null) {
                id = R.id.Q3;
                Guideline thirdGuideline = ViewBindings.findChildViewById(rootView, id);
                if (thirdGuideline != null) {
                    id = R.id.w4;
                    AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
                    if (firstIcon != null) {
                        id = R.id.F4;
                        AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
                        if (secondIcon != null) {
                            id = R.id.I4;
                            AppCompatImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
                            if (thirdIcon != null) {
                                id = R.id.hf;
                                AppCompatTextView primaryPriceText = ViewBindings.findChildViewById(rootView, id);
                                if (primaryPriceText != null) {
                                    id = R.id.kf;
                                    AppCompatTextView secondaryPriceText = ViewBindings.findChildViewById(rootView, id);
                                    if (secondaryPriceText != null) {
                                        id = R.id.rh;
                                        AppCompatTextView discountText = ViewBindings.findChildViewById(rootView, id);
                                        if (discountText != null) {
                                            // Reached only when all nine lookups returned
                                            // non-null. Any null makes each enclosing if fall
                                            // through to the throw.
                                            return new LayoutShoppingLiveViewerPopupwindowTotalPriceBinding((ConstraintLayout) rootView,
                                                    firstGuideline,
                                                    secondGuideline,
                                                    thirdGuideline,
                                                    firstIcon,
                                                    secondIcon,
                                                    thirdIcon,
                                                    primaryPriceText,
                                                    secondaryPriceText,
                                                    discountText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first required view that was not found
        String resourceName = rootView.getResources().getResourceName(id);
        // For example, if the first three lookups succeed and the fourth fails, id still holds the
        // fourth view's id, so the message names that view.
        throw new NullPointerException("Missing required view with ID: "
                .concat(resourceName));
    }
}
