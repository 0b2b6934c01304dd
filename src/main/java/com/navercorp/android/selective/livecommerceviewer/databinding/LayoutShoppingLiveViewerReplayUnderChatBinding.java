/*
 * Binds the under-chat part of the replay layout, using the same pattern as the other bindings in
 * this package. inflate builds R.layout.R1 and hands its root to bind. bind looks up a
 * notification banner include, a Space and a ViewStub, in that order. The first missing one is
 * reported by name through a NullPointerException.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerReplayUnderChatBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final LayoutShoppingLiveViewerNotificationBannerBinding notificationBanner;

    @NonNull
    public final Space spacer;

    @NonNull
    public final ViewStub stub;

    private LayoutShoppingLiveViewerReplayUnderChatBinding(@NonNull ConstraintLayout root,
            @NonNull LayoutShoppingLiveViewerNotificationBannerBinding notificationBanner, @NonNull Space spacer,
            @NonNull ViewStub stub) {
        this.root = root;
        this.notificationBanner = notificationBanner;
        this.spacer = spacer;
        this.stub = stub;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayoutShoppingLiveViewerReplayUnderChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerReplayUnderChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.R1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutShoppingLiveViewerReplayUnderChatBinding bind(@NonNull View rootView) {
        int id;
        // On a failed lookup, break leaves this block with id set to the id that failed. For
        // example, if the Space is missing, id is R.id.fd.
        missingId: {
            id = R.id.A7;
            View notificationBanner = ViewBindings.findChildViewById(rootView, id);
            if (notificationBanner != null) {
                LayoutShoppingLiveViewerNotificationBannerBinding notificationBanner_ = LayoutShoppingLiveViewerNotificationBannerBinding.bind(notificationBanner);
                id = R.id.fd;
                Space spacer = (Space) ViewBindings.findChildViewById(rootView, id);
                if (spacer != null) {
                    id = R.id.Ui;
                    ViewStub stub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
                    if (stub != null) {
                        // Reached only when all three lookups succeed. The root element must be a
                        // ConstraintLayout or the cast throws.
                        return new LayoutShoppingLiveViewerReplayUnderChatBinding((ConstraintLayout) rootView, notificationBanner_, spacer, stub);
                    }
                    break missingId;
                }
                break missingId;
            }
            break missingId;
        }
        // Converts the failing id to its package:id/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
