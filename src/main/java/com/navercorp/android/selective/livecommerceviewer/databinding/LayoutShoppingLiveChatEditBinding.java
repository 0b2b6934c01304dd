/*
 * Binds a layout made of two included sub-layouts and a Space. bind finds each include's root by
 * id and hands it to that include's own binding class, so the include's children are checked
 * before the outer lookups continue. The results are gathered into one holder whose fields expose
 * the nested bindings rather than raw views. A missing view at either level ends in an exception,
 * never a partial binding.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveChatEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final Space spacer;

    @NonNull
    public final LayoutShoppingLiveChatEditChatBinding chatInclude;

    @NonNull
    public final LayoutShoppingLiveChatEditNoticeBinding noticeInclude;

    private LayoutShoppingLiveChatEditBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull LayoutShoppingLiveChatEditChatBinding layoutShoppingLiveChatEditChatBinding,
            @NonNull LayoutShoppingLiveChatEditNoticeBinding layoutShoppingLiveChatEditNoticeBinding,
            @NonNull Space space
    ) {
        rootLayout = constraintLayout;
        chatInclude = layoutShoppingLiveChatEditChatBinding;
        noticeInclude = layoutShoppingLiveChatEditNoticeBinding;
        spacer = space;
    }

    @NonNull
    public static LayoutShoppingLiveChatEditBinding bind(@NonNull View view) {
        int id = R.id.e7;
        // Only the include's root is found here; its children are resolved by the nested bind on
        // the next lines.
        View chatInclude = ViewBindings.findChildViewById(view, id);
        if (chatInclude != null) {
            // If the included layout lacks one of its own children, this nested call throws its
            // own missing-view exception, naming an id from that layout, and the outer lookups
            // never run.
            LayoutShoppingLiveChatEditChatBinding chatBinding = LayoutShoppingLiveChatEditChatBinding.bind(chatInclude);
            id = R.id.f7;
            View noticeInclude = ViewBindings.findChildViewById(view, id);
            if (noticeInclude != null) {
                LayoutShoppingLiveChatEditNoticeBinding noticeBinding = LayoutShoppingLiveChatEditNoticeBinding.bind(noticeInclude);
                id = R.id.dd;
                // The Space is looked up like the other children, so it is required as well.
                Space spacer = (Space) ViewBindings.findChildViewById(view, id);
                if (spacer != null) {
                    return new LayoutShoppingLiveChatEditBinding((ConstraintLayout) view, chatBinding, noticeBinding, spacer);
                }
            }
        }
        // id still holds whichever outer lookup returned null: e7, f7 or dd.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutShoppingLiveChatEditBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveChatEditBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies layout params only; attaching happens below, and viewGroup must be
        // non-null when attachToParent is true.
        View view = layoutInflater.inflate(R.layout.a1, viewGroup, false);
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
