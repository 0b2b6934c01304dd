/*
 * Binds a bottom-sheet layout: a nested ConstraintLayout and a plain View under a ConstraintLayout
 * root. bind resolves the two children in order and throws at the first one that is absent.
 * Otherwise it returns a holder of the root and both children. Each inflate overload inflates the
 * layout and finishes through bind.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerBottomSheetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout sheetContent;

    /**
     * Typed as View, so any widget under this id satisfies the lookup.
     */
    @NonNull
    public final View sheetHandle;

    private LayoutShoppingLiveViewerBottomSheetBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull ConstraintLayout constraintLayout2,
            @NonNull View view
    ) {
        rootLayout = constraintLayout;
        sheetContent = constraintLayout2;
        sheetHandle = view;
    }

    @NonNull
    public static LayoutShoppingLiveViewerBottomSheetBinding bind(@NonNull View view) {
        // a7 is looked up first and Hi second; id holds whichever failed, for the message below.
        int id = R.id.a7;
        ConstraintLayout sheetContent = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (sheetContent != null) {
            id = R.id.Hi;
            View sheetHandle = ViewBindings.findChildViewById(view, id);
            if (sheetHandle != null) {
                // The root is cast to ConstraintLayout here, so a different root type fails with
                // ClassCastException rather than the missing-view exception.
                return new LayoutShoppingLiveViewerBottomSheetBinding((ConstraintLayout) view, sheetContent, sheetHandle);
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutShoppingLiveViewerBottomSheetBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerBottomSheetBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies layout params only; attaching is done below and needs a non-null
        // viewGroup when attachToParent is true.
        View view = layoutInflater.inflate(R.layout.f1, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
