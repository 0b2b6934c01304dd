/*
 * Binds the notice-input layout: a BackKeyEventEditText, an ImageView, a TextView and a plain View
 * inside a ConstraintLayout root. bind looks up the four children in a fixed order and throws on
 * the first absent one. Otherwise it returns a holder with all four views and the root.
 * LayoutShoppingLiveChatEditBinding.bind calls it for its notice include, so a failure here also
 * aborts binding of that enclosing layout.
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
import com.navercorp.android.selective.livecommerceviewer.ui.common.BackKeyEventEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveChatEditNoticeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView noticeIcon;

    @NonNull
    public final BackKeyEventEditText noticeInput;

    @NonNull
    public final TextView noticeText;

    /**
     * Kept as a plain View, so any widget type under this id is accepted; it only has to exist.
     */
    @NonNull
    public final View noticeDivider;

    /**
     * The parameter order differs from the field declaration order; bind passes its arguments in
     * this parameter order.
     */
    private LayoutShoppingLiveChatEditNoticeBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull BackKeyEventEditText backKeyEventEditText,
            @NonNull ImageView imageView,
            @NonNull TextView textView,
            @NonNull View view
    ) {
        rootLayout = constraintLayout;
        noticeInput = backKeyEventEditText;
        noticeIcon = imageView;
        noticeText = textView;
        noticeDivider = view;
    }

    @NonNull
    public static LayoutShoppingLiveChatEditNoticeBinding bind(@NonNull View view) {
        // Lookup order is Y2, o5, Yf, ci; id tracks the current one so the exception names the
        // first child not found.
        int id = R.id.Y2;
        BackKeyEventEditText noticeInput = (BackKeyEventEditText) ViewBindings.findChildViewById(view, id);
        if (noticeInput != null) {
            id = R.id.o5;
            ImageView noticeIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (noticeIcon != null) {
                id = R.id.Yf;
                TextView noticeText = (TextView) ViewBindings.findChildViewById(view, id);
                if (noticeText != null) {
                    id = R.id.ci;
                    // No cast here, unlike the other lookups, because the field is typed as View.
                    View noticeDivider = ViewBindings.findChildViewById(view, id);
                    if (noticeDivider != null) {
                        return new LayoutShoppingLiveChatEditNoticeBinding((ConstraintLayout) view, noticeInput, noticeIcon, noticeText, noticeDivider);
                    }
                }
            }
        }

        // Reached only when one of the four lookups returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutShoppingLiveChatEditNoticeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveChatEditNoticeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies layout params only; when attachToParent is true, viewGroup must be
        // non-null because addView is called on it.
        View view = layoutInflater.inflate(R.layout.c1, viewGroup, false);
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
