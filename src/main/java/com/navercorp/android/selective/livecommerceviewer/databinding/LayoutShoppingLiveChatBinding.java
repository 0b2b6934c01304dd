/*
 * Gives typed access to the views of a chat layout: a ConstraintLayout holding two ImageViews, a
 * nested ConstraintLayout, a RecyclerView and an AppCompatTextView. Both inflate overloads inflate
 * the layout resource and pass the result to bind. bind finds each required child by id, casts it,
 * and builds one immutable holder whose getRoot returns the top-level layout. If any child is
 * absent, bind throws rather than returning a partial binding.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveChatBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView chatText;

    @NonNull
    public final RecyclerView chatRecycler;

    @NonNull
    public final ImageView rightImage;

    /**
     * Private, so instances come only from bind, which has already null-checked every argument.
     */
    private LayoutShoppingLiveChatBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull ImageView imageView,
            @NonNull ImageView imageView2,
            @NonNull ConstraintLayout constraintLayout2,
            @NonNull RecyclerView recyclerView,
            @NonNull AppCompatTextView appCompatTextView
    ) {
        rootLayout = constraintLayout;
        leftImage = imageView;
        rightImage = imageView2;
        contentLayout = constraintLayout2;
        chatRecycler = recyclerView;
        chatText = appCompatTextView;
    }

    @NonNull
    public static LayoutShoppingLiveChatBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when a lookup fails it still holds the id that
        // was not found, and the exception after the nested checks names that view.
        int id = R.id.B4;
        ImageView leftImage = (ImageView) ViewBindings.findChildViewById(view, id);
        if (leftImage != null) {
            id = R.id.R5;
            ImageView rightImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (rightImage != null) {
                id = R.id.i7;
                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (contentLayout != null) {
                    id = R.id.lb;
                    RecyclerView chatRecycler = (RecyclerView) ViewBindings.findChildViewById(view, id);
                    if (chatRecycler != null) {
                        id = R.id.sf;
                        AppCompatTextView chatText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (chatText != null) {
                            // The root is cast to ConstraintLayout; a root of another type fails
                            // here with ClassCastException instead of the missing-view exception.
                            return new LayoutShoppingLiveChatBinding((ConstraintLayout) view, leftImage, rightImage, contentLayout, chatRecycler, chatText);
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName turns that id into its
        // resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutShoppingLiveChatBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveChatBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only so the inflater can create layout params for the root;
        // attachToRoot is false, and attaching, when wanted, is done by the addView below.
        View view = layoutInflater.inflate(R.layout.Z0, viewGroup, false);
        if (attachToParent) {
            // When attachToParent is true, viewGroup must be non-null, since addView is called on
            // it directly.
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
