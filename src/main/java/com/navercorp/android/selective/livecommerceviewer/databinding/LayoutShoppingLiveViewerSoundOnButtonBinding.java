/*
 * Wraps the view tree of the layout R.layout.e2, whose root is the custom
 * ShoppingLiveViewerSoundOnButtonCloseDetectLayout rather than a plain ConstraintLayout, and
 * exposes its two required children. bind checks R.id.L1 and then R.id.gh, throwing a
 * NullPointerException that names whichever is missing first. Both inflate overloads end in bind,
 * and getRoot returns the root with its custom type.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.pager.ShoppingLiveViewerSoundOnButtonCloseDetectLayout;

public final class LayoutShoppingLiveViewerSoundOnButtonBinding implements ViewBinding {
    /**
     * Typed as the custom root class, so callers get that type from getRoot() without a cast.
     */
    @NonNull
    private final ShoppingLiveViewerSoundOnButtonCloseDetectLayout rootView;

    @NonNull
    public final ConstraintLayout buttonLayout;

    @NonNull
    public final AppCompatTextView buttonText;

    private LayoutShoppingLiveViewerSoundOnButtonBinding(@NonNull ShoppingLiveViewerSoundOnButtonCloseDetectLayout rootView, @NonNull ConstraintLayout buttonLayout, @NonNull AppCompatTextView buttonText) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.buttonText = buttonText;
    }

    /**
     * The final cast requires view to be a ShoppingLiveViewerSoundOnButtonCloseDetectLayout; any
     * other root type throws ClassCastException once both children have been found.
     */
    @NonNull
    public static LayoutShoppingLiveViewerSoundOnButtonBinding bind(@NonNull View view) {
        // If R.id.L1 is missing, R.id.gh is never looked up and the message names R.id.L1.
        int i = R.id.L1;
        ConstraintLayout buttonLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        if (buttonLayout != null) {
            i = R.id.gh;
            AppCompatTextView buttonText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
            if (buttonText != null) {
                return new LayoutShoppingLiveViewerSoundOnButtonBinding((ShoppingLiveViewerSoundOnButtonCloseDetectLayout) view, buttonLayout, buttonText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static LayoutShoppingLiveViewerSoundOnButtonBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToParent true needs a non-null viewGroup; the add happens before bind, so a failed
     * bind leaves the view already attached.
     */
    @NonNull
    public static LayoutShoppingLiveViewerSoundOnButtonBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.e2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ShoppingLiveViewerSoundOnButtonCloseDetectLayout getRoot() {
        return this.rootView;
    }
}
