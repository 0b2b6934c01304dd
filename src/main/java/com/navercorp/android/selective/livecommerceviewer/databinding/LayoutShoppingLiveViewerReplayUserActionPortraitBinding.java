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

/**
 * Portrait user action binding, always bound through the user action include. Its shared IDs with
 * the landscape layout mean only their view types need to match.
 */
public final class LayoutShoppingLiveViewerReplayUserActionPortraitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final ImageView thirdImage;

    @NonNull
    public final ConstraintLayout firstLayout;

    @NonNull
    public final TextView textView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final ConstraintLayout secondLayout;

    private LayoutShoppingLiveViewerReplayUserActionPortraitBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
            @NonNull ConstraintLayout firstLayout, @NonNull TextView textView, @NonNull LottieAnimationView animationView,
            @NonNull ConstraintLayout secondLayout) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.firstLayout = firstLayout;
        this.textView = textView;
        this.animationView = animationView;
        this.secondLayout = secondLayout;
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
        View root = inflater.inflate(R.layout.U1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Seven lookups in a fixed order, each one required. Any removal from the layout throws here
     * and also in the parent user action binding, which binds this include eagerly.
     */
    @NonNull
    public static LayoutShoppingLiveViewerReplayUserActionPortraitBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.m4;
            ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstImage != null) {
                // This is the ID the landscape layout uses for its single image; here it is only
                // the second image.
                id = R.id.Q4;
                ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (secondImage != null) {
                    id = R.id.L5;
                    ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (thirdImage != null) {
                        id = R.id.L7;
                        ConstraintLayout firstLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                        if (firstLayout != null) {
                            // The text, animation and second layout IDs are the same three the
                            // landscape binding uses, so changing one of them in one layout breaks
                            // only that binding.
                            id = R.id.Ef;
                            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textView != null) {
                                id = R.id.ni;
                                LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                                if (animationView != null) {
                                    id = R.id.Oi;
                                    ConstraintLayout secondLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (secondLayout != null) {
                                        return new LayoutShoppingLiveViewerReplayUserActionPortraitBinding((ConstraintLayout) rootView, firstImage, secondImage, thirdImage, firstLayout, textView, animationView, secondLayout);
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
        // Since every branch that fails leaves id pointing at the view just searched for, the
        // exception names exactly the first absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
