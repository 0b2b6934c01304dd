/*
 * Gives typed access to a dialog layout with a FrameLayout root that holds a ConstraintLayout,
 * five TextViews and two divider views. inflate creates the tree, may attach it, and passes it to
 * bind. bind checks the children in a fixed order and throws naming the first id missing. The
 * constructor stores the references once, and getRoot returns the outer frame.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTwoButtonsDialogBinding implements ViewBinding {

    /**
     * Untyped View, so no cast is applied and any view type under Rh fits.
     */
    @NonNull
    public final View buttonDivider;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Although named as a button, this is a TextView, so click handling has to be set on it
     * directly.
     */
    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final TextView extraText;

    @NonNull
    public final TextView messageText;

    @NonNull
    private final FrameLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View verticalDivider;

    private FragmentTwoButtonsDialogBinding(@NonNull FrameLayout frameLayout, @NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull View view, @NonNull View view2) {
        this.root = frameLayout;
        this.contentLayout = constraintLayout;
        this.titleText = textView;
        this.messageText = textView2;
        this.confirmButton = textView3;
        this.cancelButton = textView4;
        this.extraText = textView5;
        this.buttonDivider = view;
        this.verticalDivider = view2;
    }

    @NonNull
    public static FragmentTwoButtonsDialogBinding bind(@NonNull View view) {
        // The divider locals are declared first so they can be assigned inside the combined
        // condition below.
        View buttonDividerView;
        View verticalDividerView;
        // Lookup order is W6, Pe, Of, Pf, ag, rh, Rh, ci; viewId is set before each lookup so a
        // failure names the id being searched.
        int viewId = R.id.W6;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
        if (constraintLayout != null) {
            viewId = R.id.Pe;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (textView != null) {
                viewId = R.id.Of;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, viewId);
                if (textView2 != null) {
                    viewId = R.id.Pf;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, viewId);
                    if (textView3 != null) {
                        viewId = R.id.ag;
                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, viewId);
                        if (textView4 != null) {
                            viewId = R.id.rh;
                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, viewId);
                            // Three checks are joined by &&, and each assignment to viewId runs
                            // only when the checks before it passed. If Rh is present but ci is
                            // absent, viewId holds ci when the exception is built.
                            if (textView5 != null && (buttonDividerView = ViewBindings.findChildViewById(view, (viewId = R.id.Rh))) != null && (verticalDividerView = ViewBindings.findChildViewById(view, (viewId = R.id.ci))) != null) {
                                // Mapping: Pe to titleText, Of to messageText, Pf to
                                // confirmButton, ag to cancelButton, rh to extraText, Rh to
                                // buttonDivider, ci to verticalDivider. The root must be a
                                // FrameLayout or the cast throws ClassCastException.
                                return new FragmentTwoButtonsDialogBinding((FrameLayout) view, constraintLayout, textView, textView2, textView3, textView4, textView5, buttonDividerView, verticalDividerView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName converts the failing id for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static FragmentTwoButtonsDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentTwoButtonsDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent gives the root its layout params; attachToRoot stays false so that attaching
        // depends on the flag below.
        View inflate = layoutInflater.inflate(R.layout.l0, viewGroup, false);
        // When attachToParent is true, viewGroup must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Binding runs after any attach, so a missing view throws only once the tree is already in
        // the parent.
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }
}
