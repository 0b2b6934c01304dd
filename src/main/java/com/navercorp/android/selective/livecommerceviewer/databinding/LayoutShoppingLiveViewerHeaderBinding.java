/*
 * Binds a header layout whose ConstraintLayout root holds a nested portrait header and a ViewStub.
 * bind finds the portrait header view by id and hands it to
 * LayoutShoppingLiveViewerHeaderPortraitBinding.bind, so the nested binding's own required-view
 * checks run before the stub is looked up. The stub is only referenced here and never inflated, so
 * its layout is built only when a caller inflates it.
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

public final class LayoutShoppingLiveViewerHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding rather than a view; its root is the child found under R.id.p7.
     */
    @NonNull
    public final LayoutShoppingLiveViewerHeaderPortraitBinding headerPortrait;

    /**
     * This reference points at the ViewStub itself; inflating the stub replaces it in the
     * hierarchy, and this field still points at the stub, not at the inflated content.
     */
    @NonNull
    public final ViewStub layoutHeaderLandscapeStub;

    private LayoutShoppingLiveViewerHeaderBinding(
            @NonNull ConstraintLayout rootView, @NonNull LayoutShoppingLiveViewerHeaderPortraitBinding headerPortrait, @NonNull ViewStub layoutHeaderLandscapeStub) {
        this.rootView = rootView;
        this.headerPortrait = headerPortrait;
        this.layoutHeaderLandscapeStub = layoutHeaderLandscapeStub;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutShoppingLiveViewerHeaderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerHeaderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Inflates against the parent for layout params without attaching, so the attach step
        // below stays under the caller's control.
        View viewerHeader = layoutInflater.inflate(R.layout.p1, viewGroup, false);
        // A true attachToRoot requires a non-null viewGroup.
        if (attachToRoot) {
            viewGroup.addView(viewerHeader);
        }
        return bind(viewerHeader);
    }

    @NonNull
    public static LayoutShoppingLiveViewerHeaderBinding bind(@NonNull View view){
        int viewId;
        View headerPortrait1;
        LayoutShoppingLiveViewerHeaderPortraitBinding headerPortrait2;
        viewId = R.id.p7;
        headerPortrait1 = ViewBindings.findChildViewById(view, viewId);
        if (headerPortrait1 != null) {
            // The nested bind can throw its own NullPointerException for a missing portrait child;
            // that exception propagates out of this method, and the message below is never built.
            headerPortrait2 = LayoutShoppingLiveViewerHeaderPortraitBinding.bind(headerPortrait1);
            viewId = R.id.Ri;
            ViewStub header_stub = (ViewStub) ViewBindings.findChildViewById(view, viewId);
            if (header_stub != null) {
                return new LayoutShoppingLiveViewerHeaderBinding((ConstraintLayout) view, headerPortrait2, header_stub);
            }
        }
        // Reached if R.id.p7 or R.id.Ri was not found; viewId holds whichever lookup failed.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
