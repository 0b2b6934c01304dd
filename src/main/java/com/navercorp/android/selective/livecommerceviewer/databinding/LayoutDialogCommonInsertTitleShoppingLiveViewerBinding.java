/*
 * Binds a FrameLayout root with a single TextView child, R.id.rh, exposed as titleText. Both
 * inflate overloads end in bind, which throws a NullPointerException naming R.id.rh when that
 * child is absent.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutDialogCommonInsertTitleShoppingLiveViewerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final TextView titleText;

    private LayoutDialogCommonInsertTitleShoppingLiveViewerBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView) {
        this.root = frameLayout;
        this.titleText = textView;
    }

    @NonNull
    public static LayoutDialogCommonInsertTitleShoppingLiveViewerBinding bind(@NonNull View view) {
        // With only one lookup, the error message can only ever name R.id.rh.
        int id = R.id.rh;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            return new LayoutDialogCommonInsertTitleShoppingLiveViewerBinding((FrameLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LayoutDialogCommonInsertTitleShoppingLiveViewerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates with no parent, so the inflated root gets no parent-derived layout params and
        // comes back unattached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutDialogCommonInsertTitleShoppingLiveViewerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The view is created detached from viewGroup and added afterwards only when
        // attachToParent is true. A true flag with a null viewGroup fails at addView.
        View inflate = layoutInflater.inflate(R.layout.z0, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override // ViewBinding
    public FrameLayout getRoot() {
        return this.root;
    }
}
