/*
 * Wraps the view tree of the layout R.layout.d2, whose ConstraintLayout root holds two Guidelines,
 * a nested ConstraintLayout, four text views and a WebView. bind looks up each child in turn and
 * throws a NullPointerException naming the first id it cannot find. The inflate overloads inflate
 * the layout and pass its root straight to bind. containerLayout is not searched for like the
 * other views; it is the root view itself, so the binding stores the same object as both rootView
 * and containerLayout.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.selective.livecommerceviewer.R;

public final class LayoutShoppingLiveViewerSolutionAgreementBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Changes made through this field affect the view returned by getRoot(), because the two refer
     * to one object.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView bodyText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView footerText;

    /**
     * Stored like any other view; the binding does not configure this WebView, so its settings and
     * any content loading are left to callers.
     */
    @NonNull
    public final WebView webView;

    private LayoutShoppingLiveViewerSolutionAgreementBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline topGuideline, @NonNull Guideline bottomGuideline, @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout containerLayout, @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView bodyText, @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView footerText, @NonNull WebView webView) {
        this.rootView = rootView;
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.contentLayout = contentLayout;
        this.containerLayout = containerLayout;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.webView = webView;
    }

    /**
     * view must be the layout root: it is cast to ConstraintLayout partway through, after the two
     * guidelines and R.id.B7 are found, so a wrong root type throws ClassCastException before
     * R.id.Pe is looked up.
     */
    @NonNull
    public static LayoutShoppingLiveViewerSolutionAgreementBinding bind(@NonNull View view) {
        int i = R.id.N3;
        Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(view, i);
        if (topGuideline != null) {
            i = R.id.O3;
            Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(view, i);
            if (bottomGuideline != null) {
                i = R.id.B7;
                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                if (contentLayout != null) {
                    // Taken directly from the root, which needs no null check; findChildViewById
                    // searches only below the root and so could never return it.
                    ConstraintLayout containerLayout = (ConstraintLayout) view;
                    i = R.id.Pe;
                    AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                    if (titleText != null) {
                        i = R.id.xf;
                        AppCompatTextView bodyText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                        if (bodyText != null) {
                            i = R.id.ag;
                            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                            if (subtitleText != null) {
                                i = R.id.rh;
                                AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                                if (footerText != null) {
                                    i = R.id.Aj;
                                    WebView webView = (WebView) ViewBindings.findChildViewById(view, i);
                                    if (webView != null) {
                                        return new LayoutShoppingLiveViewerSolutionAgreementBinding(containerLayout, topGuideline, bottomGuideline, contentLayout, containerLayout, titleText, bodyText, subtitleText, footerText, webView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the eight lookups returns null; i still holds that lookup's id, so
        // if only the WebView is missing the message names R.id.Aj.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Leaves the root detached and without parent-specific LayoutParams.
     */
    @NonNull
    public static LayoutShoppingLiveViewerSolutionAgreementBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerSolutionAgreementBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attach false even when attachToParent is true, so that bind receives the
        // layout root; the optional addView follows and requires a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.d2, viewGroup, false);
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
