/*
 * Binds the landscape user-action layout: an FAQ icon, a like count, a Lottie like animation and a
 * like container. inflate builds R.layout.T1 and hands its root to bind. bind looks the four
 * children up in that order and returns a holder with final fields. Otherwise it throws a
 * NullPointerException naming the first missing id. The ids R.id.Q4, R.id.Ef, R.id.ni and R.id.Oi
 * are also looked up by the portrait binding, which causes no clash because each bind searches
 * only under the root it is given.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerReplayUserActionLandscapeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView ivFaq;

    @NonNull
    public final TextView tvLikeCount;

    @NonNull
    public final LottieAnimationView viewLottieBottomLike;

    @NonNull
    public final ConstraintLayout viewStartLike;

    private LayoutShoppingLiveViewerReplayUserActionLandscapeBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView ivFaq, @NonNull TextView tvLikeCount, @NonNull LottieAnimationView viewLottieBottomLike,
            @NonNull ConstraintLayout viewStartLike) {
        this.root = root;
        this.ivFaq = ivFaq;
        this.tvLikeCount = tvLikeCount;
        this.viewLottieBottomLike = viewLottieBottomLike;
        this.viewStartLike = viewStartLike;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayoutShoppingLiveViewerReplayUserActionLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerReplayUserActionLandscapeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.T1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutShoppingLiveViewerReplayUserActionLandscapeBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks here with id still set. For example, a missing like count
        // leaves id as R.id.Ef.
        missingId: {
            id = R.id.Q4;
            ImageView ivFaq = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFaq != null) {
                id = R.id.Ef;
                TextView tvLikeCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvLikeCount != null) {
                    id = R.id.ni;
                    LottieAnimationView viewLottieBottomLike = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                    if (viewLottieBottomLike != null) {
                        id = R.id.Oi;
                        ConstraintLayout viewStartLike = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                        if (viewStartLike != null) {
                            // Reached only when all four views were found. The root must be a
                            // ConstraintLayout.
                            return new LayoutShoppingLiveViewerReplayUserActionLandscapeBinding((ConstraintLayout) rootView, ivFaq, tvLikeCount, viewLottieBottomLike, viewStartLike);
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
            break missingId;
        }
        // getResourceName turns the integer id into its package:id/entry form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
