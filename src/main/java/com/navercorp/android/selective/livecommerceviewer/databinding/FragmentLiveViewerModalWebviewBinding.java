/*
 * Binds a FrameLayout-rooted layout to typed fields, so callers reach its views without repeated
 * lookups. inflate builds the view tree from R.layout.Z and hands its root to bind. bind finds six
 * required children by id, wraps the one at R.id.p8 in its own
 * LayoutLiveViewerModalWebviewBinding, and passes everything to the private constructor. All
 * fields are final and set once, so an instance stays tied to the tree it was built from.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLiveViewerModalWebviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * This is not a view but the binding of an included layout, created by that class's own bind
     * from the child found under R.id.p8.
     */
    @NonNull
    public final LayoutLiveViewerModalWebviewBinding modalWebviewLayout;

    @NonNull
    public final AppCompatImageView firstImageView;

    @NonNull
    public final AppCompatImageView secondImageView;

    @NonNull
    public final AppCompatImageView thirdImageView;

    @NonNull
    public final AppCompatImageView fourthImageView;

    private FragmentLiveViewerModalWebviewBinding(
            @NonNull FrameLayout rootView,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull LayoutLiveViewerModalWebviewBinding modalWebviewLayout,
            @NonNull AppCompatImageView firstImageView,
            @NonNull AppCompatImageView secondImageView,
            @NonNull AppCompatImageView thirdImageView,
            @NonNull AppCompatImageView fourthImageView
    ) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.modalWebviewLayout = modalWebviewLayout;
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.thirdImageView = thirdImageView;
        this.fourthImageView = fourthImageView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLiveViewerModalWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, so the tree is built detached and the
        // caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLiveViewerModalWebviewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attach false and then calling addView keeps root pointing at the layout's
        // own top view, which bind needs. If attachToParent is true and parent is null, addView
        // fails with a NullPointerException.
        View root = inflater.inflate(R.layout.Z, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiveViewerModalWebviewBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so the failure message can name the missing view.
        int id;
        // A failed check leaves the labeled block with break and skips the return, so control
        // reaches the throw below only when some required view is absent. The id reported is the
        // first absent one in lookup order.
        missingId: {
            id = R.id.H7;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.p8;
            View modalWebviewView = ViewBindings.findChildViewById(rootView, id);
            if (modalWebviewView == null) {
                break missingId;
            }
            // The nested bind runs its own lookups and can throw for a view missing inside the
            // included layout, naming that inner id instead.
            LayoutLiveViewerModalWebviewBinding modalWebviewLayout = LayoutLiveViewerModalWebviewBinding.bind(modalWebviewView);

            id = R.id.uj;
            AppCompatImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
            if (firstImageView == null) {
                break missingId;
            }

            id = R.id.vj;
            AppCompatImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
            if (secondImageView == null) {
                break missingId;
            }

            id = R.id.wj;
            AppCompatImageView thirdImageView = ViewBindings.findChildViewById(rootView, id);
            if (thirdImageView == null) {
                break missingId;
            }

            id = R.id.xj;
            AppCompatImageView fourthImageView = ViewBindings.findChildViewById(rootView, id);
            if (fourthImageView == null) {
                break missingId;
            }

            // The cast assumes the layout root is a FrameLayout; any other class throws
            // ClassCastException here, after every lookup has passed.
            return new FragmentLiveViewerModalWebviewBinding((FrameLayout) rootView, constraintLayout, modalWebviewLayout,
                    firstImageView, secondImageView, thirdImageView, fourthImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
