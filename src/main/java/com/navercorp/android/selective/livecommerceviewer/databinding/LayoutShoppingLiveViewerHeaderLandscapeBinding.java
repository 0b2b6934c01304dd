/*
 * Binds a header layout made of a ConstraintLayout root with five image views, an inner
 * ConstraintLayout, a title AppCompatTextView and a ViewStub. inflate creates the hierarchy,
 * optionally adds it to a parent and passes it to bind. bind resolves eight ids in a fixed nested
 * order and builds the binding only when every one is present; otherwise it throws with the name
 * of the first missing id. Fields are filled by constructor position, not by the names of the
 * locals in bind.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerHeaderLandscapeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The five image fields take, in order, the views under R.id.o4, R.id.w4, R.id.i5, R.id.z5 and
     * R.id.d6.
     */
    @NonNull
    public final ImageView ivBackShortClip;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final ImageView ivPip;

    @NonNull
    public final ImageView ivRotation;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * A ViewStub placeholder under R.id.Zi; its content exists only once inflated, and this
     * reference keeps pointing at the stub afterward.
     */
    @NonNull
    public final ViewStub stub;

    private LayoutShoppingLiveViewerHeaderLandscapeBinding(
            @NonNull ConstraintLayout rootView, @NonNull ImageView ivBackShortClip, @NonNull ImageView ivClose, @NonNull ImageView ivMore, @NonNull ImageView ivPip,
            @NonNull ImageView ivRotation, @NonNull ConstraintLayout layout, @NonNull AppCompatTextView titleText, @NonNull ViewStub stub) {
        this.rootView = rootView;
        this.ivBackShortClip = ivBackShortClip;
        this.ivClose = ivClose;
        this.ivMore = ivMore;
        this.ivPip = ivPip;
        this.ivRotation = ivRotation;
        this.layout = layout;
        this.titleText = titleText;
        this.stub = stub;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutShoppingLiveViewerHeaderLandscapeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerHeaderLandscapeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The parent is used for layout params only; attaching happens below when attachToRoot is
        // true.
        View layout = layoutInflater.inflate(R.layout.q1, viewGroup, false);
        // viewGroup must not be null on this branch.
        if (attachToRoot) {
            viewGroup.addView(layout);
        }
        return bind(layout);
    }
    @NonNull
    public static LayoutShoppingLiveViewerHeaderLandscapeBinding bind(@NonNull View view) {
        // Updated before each lookup, so after a failed check it holds exactly the id that came
        // back null.
        int viewId;
        viewId = R.id.o4;
        ImageView ib_toolbar_back = (ImageView) ViewBindings.findChildViewById(view, viewId);
        if (ib_toolbar_back != null) {
            viewId = R.id.w4;
            ImageView ib_toolbar_close = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (ib_toolbar_close != null) {
                // R.id.i5 is also looked up by other bindings; findChildViewById searches only
                // within view, so the same id in separate layouts does not clash.
                viewId = R.id.i5;
                ImageView iv_item_product = (ImageView) ViewBindings.findChildViewById(view, viewId);
                if (iv_item_product != null) {
                    viewId = R.id.z5;
                    ImageView ib_toolbar_setting = (ImageView) ViewBindings.findChildViewById(view, viewId);
                    if (ib_toolbar_setting != null) {
                        viewId = R.id.d6;
                        ImageView ib_toolbar_share = (ImageView) ViewBindings.findChildViewById(view, viewId);
                        if (ib_toolbar_share != null) {
                            viewId = R.id.Y6;
                            ConstraintLayout inner_layout = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
                            if (inner_layout != null) {
                                viewId = R.id.rh;
                                AppCompatTextView tv_toolbar_title = (AppCompatTextView) ViewBindings.findChildViewById(view, viewId);
                                if (tv_toolbar_title != null) {
                                    viewId = R.id.Zi;
                                    ViewStub vg_viewer_pinpoint_question = (ViewStub) ViewBindings.findChildViewById(view, viewId);
                                    if (vg_viewer_pinpoint_question != null) {
                                        // The argument order is five images, the inner layout, the
                                        // title and then the stub; the root cast throws
                                        // ClassCastException if view is not a ConstraintLayout.
                                        return new LayoutShoppingLiveViewerHeaderLandscapeBinding((ConstraintLayout) view, ib_toolbar_back, ib_toolbar_close, iv_item_product, ib_toolbar_setting, ib_toolbar_share, inner_layout, tv_toolbar_title, vg_viewer_pinpoint_question);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the first five lookups succeed but R.id.Y6 does not, viewId is R.id.Y6,
        // the title and stub lookups are skipped, and that resource name ends up in the message.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
