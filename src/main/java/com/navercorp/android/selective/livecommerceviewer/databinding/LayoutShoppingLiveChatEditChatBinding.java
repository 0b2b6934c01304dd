/*
 * Binds the chat-input layout: a BackKeyEventEditText, an ImageView and a TextView inside a
 * ConstraintLayout root. bind resolves the three children in a fixed order, stops at the first one
 * that is absent, and wraps the found views together with the root. It is called by the inflate
 * overloads here and also by LayoutShoppingLiveChatEditBinding.bind for its chat include.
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

public final class LayoutShoppingLiveChatEditChatBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView placeholderText;

    @NonNull
    public final ImageView sendButton;

    /**
     * Cast to the project's BackKeyEventEditText type, so the view declared under this id must be
     * that class or a subclass.
     */
    @NonNull
    public final BackKeyEventEditText messageInput;

    private LayoutShoppingLiveChatEditChatBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull BackKeyEventEditText backKeyEventEditText,
            @NonNull ImageView imageView,
            @NonNull TextView textView
    ) {
        rootLayout = constraintLayout;
        messageInput = backKeyEventEditText;
        sendButton = imageView;
        placeholderText = textView;
    }

    @NonNull
    public static LayoutShoppingLiveChatEditChatBinding bind(@NonNull View view) {
        // Lookups run W2, then P5, then Re; the first null ends the chain, and id keeps that value
        // for the exception below.
        int id = R.id.W2;
        BackKeyEventEditText messageInput = (BackKeyEventEditText) ViewBindings.findChildViewById(view, id);
        if (messageInput != null) {
            id = R.id.P5;
            ImageView sendButton = (ImageView) ViewBindings.findChildViewById(view, id);
            if (sendButton != null) {
                id = R.id.Re;
                TextView placeholderText = (TextView) ViewBindings.findChildViewById(view, id);
                if (placeholderText != null) {
                    // When reached through the enclosing edit layout, view is the include's root,
                    // so that root must also be a ConstraintLayout.
                    return new LayoutShoppingLiveChatEditChatBinding((ConstraintLayout) view, messageInput, sendButton, placeholderText);
                }
            }
        }

        // For example, if P5 is absent, id is still P5 here, and the message names that resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutShoppingLiveChatEditChatBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveChatEditChatBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Parent used for layout params only; when attachToParent is true, viewGroup must be
        // non-null for the addView below.
        View view = layoutInflater.inflate(R.layout.b1, viewGroup, false);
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
