/*
 * Wraps the view tree of the layout R.layout.b2, whose root is a ConstraintLayout, and exposes
 * thirteen required child views as final fields so callers can use them without repeated
 * findViewById calls. A caller either passes an existing root to bind or calls one of the inflate
 * overloads, which inflate the layout and hand the new root to bind. bind looks up each child by
 * id in a fixed order. It stops at the first one it cannot find and throws a NullPointerException
 * naming that id. Only when every lookup succeeds does it call the private constructor, and the
 * instance holds nothing but these view references.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;

public final class LayoutShoppingLiveViewerShortClipRewardsBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot(); it is the same object that was passed to bind,
     * cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every public view field is final and assigned once in the constructor, so a binding keeps
     * the views found at bind time even if the tree later changes.
     */
    @NonNull
    public final ConstraintLayout firstLayout;

    @NonNull
    public final ConstraintLayout clRewardsProduct;

    @NonNull
    public final ConstraintLayout clRewardsWatching;

    @NonNull
    public final AppCompatImageView ivRewardsNaverLogin;

    @NonNull
    public final AppCompatImageView secondImage;

    @NonNull
    public final AppCompatImageView ivRewardsProductPointComplete;

    @NonNull
    public final AppCompatImageView fourthImage;

    @NonNull
    public final AppCompatImageView ivRewardsWatchingPointComplete;

    @NonNull
    public final ConstraintLayout fourthLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final LottieAnimationView firstAnimation;

    @NonNull
    public final LottieAnimationView secondAnimation;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null before it calls this.
     */
    private LayoutShoppingLiveViewerShortClipRewardsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout firstLayout, @NonNull ConstraintLayout clRewardsProduct, @NonNull ConstraintLayout clRewardsWatching, @NonNull AppCompatImageView ivRewardsNaverLogin, @NonNull AppCompatImageView secondImage, @NonNull AppCompatImageView ivRewardsProductPointComplete, @NonNull AppCompatImageView fourthImage, @NonNull AppCompatImageView ivRewardsWatchingPointComplete, @NonNull ConstraintLayout fourthLayout, @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText, @NonNull LottieAnimationView firstAnimation, @NonNull LottieAnimationView secondAnimation) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.clRewardsProduct = clRewardsProduct;
        this.clRewardsWatching = clRewardsWatching;
        this.ivRewardsNaverLogin = ivRewardsNaverLogin;
        this.secondImage = secondImage;
        this.ivRewardsProductPointComplete = ivRewardsProductPointComplete;
        this.fourthImage = fourthImage;
        this.ivRewardsWatchingPointComplete = ivRewardsWatchingPointComplete;
        this.fourthLayout = fourthLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstAnimation = firstAnimation;
        this.secondAnimation = secondAnimation;
    }

    /**
     * view must be this layout's root: it must be a ConstraintLayout, or the cast in the return
     * throws ClassCastException, and all thirteen ids must be present beneath it.
     */
    @NonNull
    public static LayoutShoppingLiveViewerShortClipRewardsBinding bind(@NonNull View view) {
        // i always holds the id of the lookup in progress, so the throw at the end reports exactly
        // the id that failed; for example, if R.id.Z5 is absent, the R.id.b6 step never runs and
        // the message names R.id.Z5.
        int i = R.id.H1;
        // ViewBindings.findChildViewById searches the root's children and their descendants but
        // not the root itself, and it returns null when the root is not a ViewGroup; each result
        // is cast to its expected type, so a view of another type under this id would throw
        // ClassCastException.
        ConstraintLayout firstLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        if (firstLayout != null) {
            i = R.id.I1;
            ConstraintLayout clRewardsProduct = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
            if (clRewardsProduct != null) {
                i = R.id.J1;
                ConstraintLayout clRewardsWatching = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                if (clRewardsWatching != null) {
                    i = R.id.k5;
                    AppCompatImageView ivRewardsNaverLogin = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                    if (ivRewardsNaverLogin != null) {
                        i = R.id.l5;
                        AppCompatImageView secondImage = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                        if (secondImage != null) {
                            i = R.id.Z5;
                            AppCompatImageView ivRewardsProductPointComplete = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                            if (ivRewardsProductPointComplete != null) {
                                i = R.id.b6;
                                AppCompatImageView fourthImage = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                if (fourthImage != null) {
                                    i = R.id.c6;
                                    AppCompatImageView ivRewardsWatchingPointComplete = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                    if (ivRewardsWatchingPointComplete != null) {
                                        i = R.id.q8;
                                        ConstraintLayout fourthLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                        if (fourthLayout != null) {
                                            i = R.id.Wg;
                                            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                                            if (titleText != null) {
                                                i = R.id.Xg;
                                                AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                                                if (subtitleText != null) {
                                                    i = R.id.si;
                                                    LottieAnimationView firstAnimation = (LottieAnimationView) ViewBindings.findChildViewById(view, i);
                                                    if (firstAnimation != null) {
                                                        i = R.id.ti;
                                                        LottieAnimationView secondAnimation = (LottieAnimationView) ViewBindings.findChildViewById(view, i);
                                                        if (secondAnimation != null) {
                                                            // Reached only when all thirteen lookups succeed;
                                                            // the root is cast only here, after its children, so
                                                            // a wrong root type shows up only once every child
                                                            // id is present.
                                                            return new LayoutShoppingLiveViewerShortClipRewardsBinding((ConstraintLayout) view, firstLayout, clRewardsProduct, clRewardsWatching, ivRewardsNaverLogin, secondImage, ivRewardsProductPointComplete, fourthImage, ivRewardsWatchingPointComplete, fourthLayout, titleText, subtitleText, firstAnimation, secondAnimation);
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
        }
        // Any failed null check falls through to here; getResourceName turns the numeric id into
        // its full resource name for the message, and no partly filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates without a parent, so the root gets no parent-specific LayoutParams and stays
     * detached; the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static LayoutShoppingLiveViewerShortClipRewardsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerShortClipRewardsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup is passed so the root's LayoutParams are built for that parent, but attach is
        // forced to false and the add is done explicitly below; this way the inflater returns the
        // layout's own root, which bind needs, rather than the parent.
        View root = layoutInflater.inflate(R.layout.b2, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null because addView is called on it
        // directly; the add happens before bind, so a missing id throws after the view is already
        // attached.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
