/*
 * Binds a ConstraintLayout root holding three TextViews, stored in lookup order as firstText
 * (R.id.Of), secondText (R.id.jh) and thirdText (R.id.rh). bind checks them one after another and
 * stops at the first absent one. inflate(R.layout.B0) routes every new view through bind.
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

public final class LayoutDialogCommonOsAlertBodyShoppingLiveViewerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Field order matches the constructor's argument order, which bind fills in lookup order.
     * Swapping arguments in that call would silently swap which TextView each field holds, since
     * all three share a type.
     */
    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    private LayoutDialogCommonOsAlertBodyShoppingLiveViewerBinding(@NonNull ConstraintLayout constraintLayout,
                                                                   @NonNull TextView textView,
                                                                   @NonNull TextView textView2,
                                                                   @NonNull TextView textView3) {
        this.root = constraintLayout;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
    }

    @NonNull
    public static LayoutDialogCommonOsAlertBodyShoppingLiveViewerBinding bind(@NonNull View view) {
        // id tracks the current lookup so the exception names the first missing child. For
        // example, with R.id.Of present and R.id.jh absent, the checks stop and the message
        // reports R.id.jh; R.id.rh is never looked up.
        int id = R.id.Of;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.jh;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                // R.id.rh is also the id the title binding uses for its TextView, so the same id
                // resolves to different views depending on which layout it is searched in.
                id = R.id.rh;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView3 != null) {
                    // The root is cast only after all three children are found, so a missing child
                    // is reported before a wrong root type.
                    return new LayoutDialogCommonOsAlertBodyShoppingLiveViewerBinding((ConstraintLayout) view, textView, textView2, textView3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LayoutDialogCommonOsAlertBodyShoppingLiveViewerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutDialogCommonOsAlertBodyShoppingLiveViewerBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                                                 @Nullable ViewGroup viewGroup,
                                                                                 boolean attachToParent) {
        // The view is inflated unattached and added to viewGroup only when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.B0, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
