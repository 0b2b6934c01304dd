/*
 * Binds a FrameLayout root containing two ConstraintLayouts, an included layout, a
 * LottieAnimationView and four ImageViews. bind looks each child up in a fixed order, assigning id
 * before each lookup, and throws a NullPointerException naming the first id it cannot find. The
 * included child R.id.p8 is not stored as a view; it is passed to LayoutCommonWebviewBinding.bind,
 * and the resulting nested binding becomes webviewBinding. inflate builds R.layout.C0 and always
 * ends in bind, so both entry points yield the same fully populated object.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutFragmentWebviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ConstraintLayout innerLayout;

    /**
     * This is a nested binding rather than a view. The included layout's own children are reached
     * through it, not through fields of this class.
     */
    @NonNull
    public final LayoutCommonWebviewBinding webviewBinding;

    /**
     * A Lottie library view found by R.id.ki, the fourth lookup.
     */
    @NonNull
    public final LottieAnimationView animationView;

    /**
     * The four images come from R.id.uj, vj, wj and xj in that order. Only the constructor's
     * argument order ties each id to its field, because all four share a type.
     */
    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final ImageView thirdImage;

    @NonNull
    public final ImageView fourthImage;

    /**
     * Nine positional arguments, several of the same type, so a swapped pair in the call from bind
     * would compile and silently misassign fields.
     */
    private LayoutFragmentWebviewBinding(@NonNull FrameLayout frameLayout,
                                         @NonNull ConstraintLayout constraintLayout,
                                         @NonNull ConstraintLayout constraintLayout2,
                                         @NonNull LayoutCommonWebviewBinding layoutCommonWebviewBinding,
                                         @NonNull LottieAnimationView lottieAnimationView,
                                         @NonNull ImageView imageView,
                                         @NonNull ImageView imageView2,
                                         @NonNull ImageView imageView3,
                                         @NonNull ImageView imageView4) {
        this.root = frameLayout;
        this.contentLayout = constraintLayout;
        this.innerLayout = constraintLayout2;
        this.webviewBinding = layoutCommonWebviewBinding;
        this.animationView = lottieAnimationView;
        this.firstImage = imageView;
        this.secondImage = imageView2;
        this.thirdImage = imageView3;
        this.fourthImage = imageView4;
    }

    @NonNull
    public static LayoutFragmentWebviewBinding bind(@NonNull View view) {
        // The first two lookups give contentLayout (R.id.R6) and innerLayout (R.id.H7). Both are
        // descendants of the root, not the root itself.
        int id = R.id.R6;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = R.id.H7;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (constraintLayout2 != null) {
                id = R.id.p8;
                // Fetched as a plain View because it is handed to another binding rather than
                // stored directly.
                View webviewLayout = ViewBindings.findChildViewById(view, id);
                if (webviewLayout != null) {
                    // The nested bind runs before the remaining lookups. The included layout is
                    // therefore resolved even when a later child, such as R.id.ki, turns out to be
                    // missing and this method then throws.
                    LayoutCommonWebviewBinding bind = LayoutCommonWebviewBinding.bind(webviewLayout);
                    id = R.id.ki;
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, id);
                    if (lottieAnimationView != null) {
                        id = R.id.uj;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView != null) {
                            id = R.id.vj;
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (imageView2 != null) {
                                id = R.id.wj;
                                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (imageView3 != null) {
                                    id = R.id.xj;
                                    ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (imageView4 != null) {
                                        // The root is cast only after all eight children are
                                        // found, so a missing child is reported before a wrong
                                        // root type.
                                        return new LayoutFragmentWebviewBinding((FrameLayout) view, constraintLayout, constraintLayout2, bind, lottieAnimationView, imageView, imageView2, imageView3, imageView4);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check. Because id was set just before that lookup, a missing
        // fourth image, for example, yields a message naming R.id.xj.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LayoutFragmentWebviewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Uses no parent, so the returned root is unattached and has no parent-derived layout
        // params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutFragmentWebviewBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                       @Nullable ViewGroup viewGroup,
                                                       boolean attachToParent) {
        // The view is inflated unattached and added by addView only when attachToParent is true,
        // which then requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.C0, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
