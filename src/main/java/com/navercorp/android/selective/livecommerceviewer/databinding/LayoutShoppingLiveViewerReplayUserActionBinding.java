/*
 * Binds the user-action container of the replay layout. bind first resolves the portrait include
 * under R.id.k8 and binds it at once through the portrait binding class. It then looks up R.id.fj,
 * a ViewStub for the landscape part. As a result, the portrait views exist as soon as the binding
 * does, while no landscape views exist until that stub is inflated. A missing child ends bind with
 * a NullPointerException naming its id.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerReplayUserActionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final LayoutShoppingLiveViewerReplayUserActionPortraitBinding layoutUserActionPortrait;

    @NonNull
    public final ViewStub layoutUserActionLandscape;

    private LayoutShoppingLiveViewerReplayUserActionBinding(@NonNull ConstraintLayout root,
            @NonNull LayoutShoppingLiveViewerReplayUserActionPortraitBinding layoutUserActionPortrait, @NonNull ViewStub layoutUserActionLandscape) {
        this.root = root;
        this.layoutUserActionPortrait = layoutUserActionPortrait;
        this.layoutUserActionLandscape = layoutUserActionLandscape;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayoutShoppingLiveViewerReplayUserActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerReplayUserActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.S1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutShoppingLiveViewerReplayUserActionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.k8;
            View portraitView = ViewBindings.findChildViewById(rootView, id);
            if (portraitView != null) {
                // The portrait binding checks its own seven children first. A missing one throws
                // from there, before R.id.fj is looked up.
                LayoutShoppingLiveViewerReplayUserActionPortraitBinding layoutUserActionPortrait = LayoutShoppingLiveViewerReplayUserActionPortraitBinding.bind(portraitView);
                id = R.id.fj;
                ViewStub layoutUserActionLandscape = (ViewStub) ViewBindings.findChildViewById(rootView, id);
                if (layoutUserActionLandscape != null) {
                    // Requires the root element to be a ConstraintLayout.
                    return new LayoutShoppingLiveViewerReplayUserActionBinding((ConstraintLayout) rootView, layoutUserActionPortrait, layoutUserActionLandscape);
                }
                break missingId;
            }
            break missingId;
        }
        // id still holds R.id.k8 or R.id.fj, whichever lookup failed, and it is turned into a
        // readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
