/*
 * Binds the portrait user-action layout, which bind in the user-action binding resolves as soon as
 * that binding is created. inflate builds R.layout.U1 and hands its root to bind. bind then
 * resolves seven children in order: alarm icon, FAQ icon, profile image, profile container, like
 * count, Lottie like view and like container. The result is a holder with final fields, and any
 * missing child ends in a NullPointerException that names its id. Four of these ids match the
 * landscape binding's, so code that handles both orientations can treat those fields alike.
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

public final class LayoutShoppingLiveViewerReplayUserActionPortraitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView ivAlarm;

    @NonNull
    public final ImageView ivFaq;

    @NonNull
    public final ImageView ivProfile;

    @NonNull
    public final ConstraintLayout layoutProfile;

    @NonNull
    public final TextView tvLikeCount;

    @NonNull
    public final LottieAnimationView viewLottieBottomLike;

    @NonNull
    public final ConstraintLayout viewStartLike;

    private LayoutShoppingLiveViewerReplayUserActionPortraitBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView ivAlarm, @NonNull ImageView ivFaq, @NonNull ImageView ivProfile,
            @NonNull ConstraintLayout layoutProfile, @NonNull TextView tvLikeCount, @NonNull LottieAnimationView viewLottieBottomLike,
            @NonNull ConstraintLayout viewStartLike) {
        this.root = root;
        this.ivAlarm = ivAlarm;
        this.ivFaq = ivFaq;
        this.ivProfile = ivProfile;
        this.layoutProfile = layoutProfile;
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
    public static LayoutShoppingLiveViewerReplayUserActionPortraitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerReplayUserActionPortraitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is this layout's root, which bind then
        // casts to ConstraintLayout.
        View root = inflater.inflate(R.layout.U1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutShoppingLiveViewerReplayUserActionPortraitBinding bind(@NonNull View rootView) {
        int id;
        // A break from any failed check lands after this block with id equal to the id that
        // failed, and the success path returns from the innermost if.
        missingId: {
            id = R.id.m4;
            ImageView ivAlarm = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAlarm != null) {
                id = R.id.Q4;
                // R.id.Q4 is the same FAQ id that the landscape binding resolves, but here it is
                // searched only under this layout's root.
                ImageView ivFaq = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivFaq != null) {
                    id = R.id.L5;
                    ImageView ivProfile = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivProfile != null) {
                        id = R.id.L7;
                        ConstraintLayout layoutProfile = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                        if (layoutProfile != null) {
                            id = R.id.Ef;
                            TextView tvLikeCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvLikeCount != null) {
                                id = R.id.ni;
                                LottieAnimationView viewLottieBottomLike = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                                if (viewLottieBottomLike != null) {
                                    id = R.id.Oi;
                                    ConstraintLayout viewStartLike = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (viewStartLike != null) {
                                        // All seven children are non-null at this point. The cast
                                        // requires the root element to be a ConstraintLayout.
                                        return new LayoutShoppingLiveViewerReplayUserActionPortraitBinding((ConstraintLayout) rootView, ivAlarm, ivFaq, ivProfile, layoutProfile, tvLikeCount, viewLottieBottomLike, viewStartLike);
                                    }
                                    break missingId;
                                }
                                break missingId;
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
            break missingId;
        }
        // Looks up the readable name of the failing id. For example, a missing like container
        // gives the name of R.id.Oi.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown with the prefix followed by the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
