/*
 * Binds the largest of these layouts, rooted at a PrismConstraintLayout, to typed fields. inflate
 * builds the tree from R.layout.c0 and calls bind, which checks eighteen required children by id
 * in a fixed order. bind wraps four of them, at R.id.C7, R.id.a8, R.id.xc and R.id.Ni, in their
 * own layout bindings and hands the results to the private constructor. The root fills two fields,
 * rootView and contentLayout. Any missing child stops binding with a NullPointerException naming
 * its id.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.naver.prismplayer.ui.PrismConstraintLayout;
import com.naver.prismplayer.ui.PrismPlayerView;
import com.naver.prismplayer.video.VideoView;
import com.navercorp.android.selective.livecommerceviewer.R;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomZoomLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLiveViewerShoppingBinding implements ViewBinding {
    /**
     * Private root of the tree, exposed through getRoot; bind stores the same object in
     * contentLayout as well.
     */
    @NonNull
    private final PrismConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * Binding of the layout included at R.id.C7; like the other three Layout*Binding fields, it is
     * built by that class's own bind.
     */
    @NonNull
    public final LayoutLiveViewerPipShoppingBinding pipShoppingLayout;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final LayoutStandbyImageBinding standbyImageLayout;

    /**
     * This is the same instance as rootView, not a separate child. bind assigns it by casting the
     * root, so no lookup can fail for it.
     */
    @NonNull
    public final PrismConstraintLayout contentLayout;

    @NonNull
    public final View view;

    @NonNull
    public final LayoutShoppingLiveViewerShadowPortraitBinding shadowPortraitLayout;

    @NonNull
    public final Space space;

    @NonNull
    public final LottieAnimationView lottieAnimationView;

    @NonNull
    public final PrismPlayerView prismPlayerView;

    @NonNull
    public final LayoutShoppingLiveViewerStandbyPlayerBinding standbyPlayerLayout;

    /**
     * The six ViewStub fields are bound as stubs. Each stub removes itself from its parent once
     * inflated, after which its field refers to the detached stub.
     */
    @NonNull
    public final ViewStub firstViewStub;

    @NonNull
    public final ViewStub secondViewStub;

    @NonNull
    public final ViewStub thirdViewStub;

    @NonNull
    public final ViewStub fourthViewStub;

    @NonNull
    public final ViewStub fifthViewStub;

    @NonNull
    public final ViewStub sixthViewStub;

    @NonNull
    public final VideoView videoView;

    @NonNull
    public final ShoppingLiveCustomZoomLayout zoomLayout;

    private FragmentLiveViewerShoppingBinding(
            @NonNull PrismConstraintLayout rootView,
            @NonNull FrameLayout frameLayout,
            @NonNull LayoutLiveViewerPipShoppingBinding pipShoppingLayout,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull LayoutStandbyImageBinding standbyImageLayout,
            @NonNull PrismConstraintLayout contentLayout,
            @NonNull View view,
            @NonNull LayoutShoppingLiveViewerShadowPortraitBinding shadowPortraitLayout,
            @NonNull Space space,
            @NonNull LottieAnimationView lottieAnimationView,
            @NonNull PrismPlayerView prismPlayerView,
            @NonNull LayoutShoppingLiveViewerStandbyPlayerBinding standbyPlayerLayout,
            @NonNull ViewStub firstViewStub,
            @NonNull ViewStub secondViewStub,
            @NonNull ViewStub thirdViewStub,
            @NonNull ViewStub fourthViewStub,
            @NonNull ViewStub fifthViewStub,
            @NonNull ViewStub sixthViewStub,
            @NonNull VideoView videoView,
            @NonNull ShoppingLiveCustomZoomLayout zoomLayout
    ) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.pipShoppingLayout = pipShoppingLayout;
        this.constraintLayout = constraintLayout;
        this.standbyImageLayout = standbyImageLayout;
        this.contentLayout = contentLayout;
        this.view = view;
        this.shadowPortraitLayout = shadowPortraitLayout;
        this.space = space;
        this.lottieAnimationView = lottieAnimationView;
        this.prismPlayerView = prismPlayerView;
        this.standbyPlayerLayout = standbyPlayerLayout;
        this.firstViewStub = firstViewStub;
        this.secondViewStub = secondViewStub;
        this.thirdViewStub = thirdViewStub;
        this.fourthViewStub = fourthViewStub;
        this.fifthViewStub = fifthViewStub;
        this.sixthViewStub = sixthViewStub;
        this.videoView = videoView;
        this.zoomLayout = zoomLayout;
    }

    @Override
    @NonNull
    public PrismConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLiveViewerShoppingBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a tree with no parent; the caller attaches getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLiveViewerShoppingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attach stays false so that root is the layout's own top view for bind. addView then
        // attaches it when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.c0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiveViewerShoppingBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so the failure message can name the missing view.
        int id;
        // Each failed check breaks out of this labeled block with id set to the id just tried. The
        // return below is reached only when all eighteen children are present and every nested
        // bind has passed.
        missingId: {
            id = R.id.l7;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.C7;
            View pipShoppingView = ViewBindings.findChildViewById(rootView, id);
            if (pipShoppingView == null) {
                break missingId;
            }
            // This nested bind runs before the remaining outer lookups. A view missing inside this
            // include is therefore reported ahead of any later outer id, and the message names the
            // inner id.
            LayoutLiveViewerPipShoppingBinding pipShoppingLayout = LayoutLiveViewerPipShoppingBinding.bind(pipShoppingView);

            id = R.id.U7;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.a8;
            View standbyImageView = ViewBindings.findChildViewById(rootView, id);
            if (standbyImageView == null) {
                break missingId;
            }
            LayoutStandbyImageBinding standbyImageLayout = LayoutStandbyImageBinding.bind(standbyImageView);

            // The root cast sits between lookups. If the root is not a PrismConstraintLayout,
            // ClassCastException is thrown only after the first four children were found; a
            // missing child among those four still gives the NullPointerException first.
            PrismConstraintLayout contentLayout = (PrismConstraintLayout) rootView;

            id = R.id.vc;
            // Typed as plain View, so any class under R.id.vc satisfies it.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            id = R.id.xc;
            View shadowPortraitView = ViewBindings.findChildViewById(rootView, id);
            if (shadowPortraitView == null) {
                break missingId;
            }
            LayoutShoppingLiveViewerShadowPortraitBinding shadowPortraitLayout = LayoutShoppingLiveViewerShadowPortraitBinding.bind(shadowPortraitView);

            id = R.id.ed;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.ki;
            LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (lottieAnimationView == null) {
                break missingId;
            }

            id = R.id.Bi;
            PrismPlayerView prismPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (prismPlayerView == null) {
                break missingId;
            }

            id = R.id.Ni;
            View standbyPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (standbyPlayerView == null) {
                break missingId;
            }
            LayoutShoppingLiveViewerStandbyPlayerBinding standbyPlayerLayout = LayoutShoppingLiveViewerStandbyPlayerBinding.bind(standbyPlayerView);

            id = R.id.Si;
            // findChildViewById's result is cast on assignment, so a view of another class under
            // R.id.Si throws ClassCastException rather than reaching the missing-id path.
            ViewStub firstViewStub = ViewBindings.findChildViewById(rootView, id);
            if (firstViewStub == null) {
                break missingId;
            }

            id = R.id.Wi;
            ViewStub secondViewStub = ViewBindings.findChildViewById(rootView, id);
            if (secondViewStub == null) {
                break missingId;
            }

            id = R.id.Xi;
            ViewStub thirdViewStub = ViewBindings.findChildViewById(rootView, id);
            if (thirdViewStub == null) {
                break missingId;
            }

            id = R.id.Yi;
            ViewStub fourthViewStub = ViewBindings.findChildViewById(rootView, id);
            if (fourthViewStub == null) {
                break missingId;
            }

            id = R.id.bj;
            ViewStub fifthViewStub = ViewBindings.findChildViewById(rootView, id);
            if (fifthViewStub == null) {
                break missingId;
            }

            id = R.id.ej;
            ViewStub sixthViewStub = ViewBindings.findChildViewById(rootView, id);
            if (sixthViewStub == null) {
                break missingId;
            }

            id = R.id.sj;
            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.Kj;
            // Last lookup; its failure is reported only when all seventeen earlier lookups and the
            // four nested binds succeeded.
            ShoppingLiveCustomZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
            if (zoomLayout == null) {
                break missingId;
            }

            // rootView is passed twice after the cast, once as rootView and once through
            // contentLayout, so both fields end up holding the same object.
            return new FragmentLiveViewerShoppingBinding((PrismConstraintLayout) rootView, frameLayout, pipShoppingLayout,
                    constraintLayout, standbyImageLayout, contentLayout, view, shadowPortraitLayout, space,
                    lottieAnimationView, prismPlayerView, standbyPlayerLayout, firstViewStub, secondViewStub,
                    thirdViewStub, fourthViewStub, fifthViewStub, sixthViewStub, videoView, zoomLayout);
        }
        // Example: with R.id.ed absent, id equals R.id.ed at the break. getResourceName turns it
        // into the full package:type/entry string, which is placed after the message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
