/*
 * Wraps the view tree of the layout R.layout.c2, a ConstraintLayout root with twelve required
 * children, including a ProgressBar, six text views, a plain divider View and a
 * LottieAnimationView. Control enters through bind, either directly or through either inflate
 * overload. bind resolves the children one id at a time in declaration order, and the first null
 * result ends the chain with a NullPointerException naming that id. On success the private
 * constructor stores the root and all children in final fields, and getRoot returns that root so
 * it can be placed into a hierarchy.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;

public final class LayoutShoppingLiveViewerShortClipRewardsPopupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout firstLayout;

    @NonNull
    public final AppCompatImageView firstImage;

    @NonNull
    public final AppCompatImageView secondImage;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    @NonNull
    public final AppCompatTextView thirdText;

    @NonNull
    public final AppCompatTextView fourthText;

    @NonNull
    public final AppCompatTextView fifthText;

    @NonNull
    public final AppCompatTextView sixthText;

    @NonNull
    public final View dividerView;

    @NonNull
    public final LottieAnimationView progressAnimation;

    private LayoutShoppingLiveViewerShortClipRewardsPopupBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout firstLayout, @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage, @NonNull ProgressBar progressBar, @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText, @NonNull AppCompatTextView thirdText, @NonNull AppCompatTextView fourthText, @NonNull AppCompatTextView fifthText, @NonNull AppCompatTextView sixthText, @NonNull View dividerView, @NonNull LottieAnimationView progressAnimation) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.progressBar = progressBar;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.dividerView = dividerView;
        this.progressAnimation = progressAnimation;
    }

    /**
     * view must be a ConstraintLayout with all twelve ids among its descendants; the root itself
     * is cast only at the very end.
     */
    @NonNull
    public static LayoutShoppingLiveViewerShortClipRewardsPopupBinding bind(@NonNull View view) {
        // i is overwritten before each lookup so that it names whichever step failed; for example,
        // if R.id.ka is absent, every lookup from R.id.Qg onward is skipped and the exception
        // names R.id.ka.
        int i = R.id.E1;
        ConstraintLayout firstLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        if (firstLayout != null) {
            i = R.id.j5;
            AppCompatImageView firstImage = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
            if (firstImage != null) {
                i = R.id.a6;
                AppCompatImageView secondImage = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                if (secondImage != null) {
                    i = R.id.ka;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
                    if (progressBar != null) {
                        i = R.id.Qg;
                        AppCompatTextView firstText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                        if (firstText != null) {
                            i = R.id.Rg;
                            AppCompatTextView secondText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                            if (secondText != null) {
                                i = R.id.Sg;
                                AppCompatTextView thirdText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                                if (thirdText != null) {
                                    i = R.id.Tg;
                                    AppCompatTextView fourthText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                                    if (fourthText != null) {
                                        i = R.id.Ug;
                                        AppCompatTextView fifthText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                                        if (fifthText != null) {
                                            i = R.id.Vg;
                                            AppCompatTextView sixthText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                                            if (sixthText != null) {
                                                i = R.id.ci;
                                                // Unlike the other lookups, this result is not cast,
                                                // so a view of any type with id R.id.ci passes; only
                                                // null fails the check.
                                                View dividerView = ViewBindings.findChildViewById(view, i);
                                                if (dividerView != null) {
                                                    i = R.id.ri;
                                                    LottieAnimationView progressAnimation = (LottieAnimationView) ViewBindings.findChildViewById(view, i);
                                                    if (progressAnimation != null) {
                                                        // Reached only when all twelve checks have passed.
                                                        return new LayoutShoppingLiveViewerShortClipRewardsPopupBinding((ConstraintLayout) view, firstLayout, firstImage, secondImage, progressBar, firstText, secondText, thirdText, fourthText, fifthText, sixthText, dividerView, progressAnimation);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls through to here, so the message reflects the single id stored
        // in i at the moment of failure.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Parentless inflate: the new root is detached and has no parent-specific LayoutParams, so the
     * caller must attach it.
     */
    @NonNull
    public static LayoutShoppingLiveViewerShortClipRewardsPopupBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerShortClipRewardsPopupBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup lets the inflater build LayoutParams for that parent while attach
        // stays false, so the returned view is the layout root that bind expects, not the parent.
        View root = layoutInflater.inflate(R.layout.c2, viewGroup, false);
        // attachToParent true with a null viewGroup fails at addView; the view is added before
        // bind runs, so a bind failure leaves it attached.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * Narrows ViewBinding.getRoot() to ConstraintLayout and returns the view that bind received.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
