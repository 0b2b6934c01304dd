/*
 * Binds a ConstraintLayout-rooted layout with thirteen required children to typed fields. inflate
 * builds the tree from R.layout.b0 and calls bind, which looks each child up by id in a fixed
 * order. bind wraps the child at R.id.M7 in LayoutLiveViewerProductDetailPurchaseCartGiftBinding
 * and hands everything to the private constructor. A lookup that returns null ends binding at once
 * with a NullPointerException naming that id, so a partly filled instance is never created.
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
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLiveViewerProductDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group holds no content of its own. It applies visibility and elevation to
     * the views it references, so changing it affects several children at once.
     */
    @NonNull
    public final Group firstGroup;

    @NonNull
    public final Group secondGroup;

    @NonNull
    public final AppCompatImageView firstImageView;

    @NonNull
    public final AppCompatImageView secondImageView;

    /**
     * Binding of an included layout, built from the view at R.id.M7; its own fields reach the
     * views inside that include.
     */
    @NonNull
    public final LayoutLiveViewerProductDetailPurchaseCartGiftBinding purchaseCartGiftLayout;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView firstTextView;

    @NonNull
    public final AppCompatTextView secondTextView;

    @NonNull
    public final AppCompatTextView thirdTextView;

    @NonNull
    public final AppCompatTextView fourthTextView;

    @NonNull
    public final LottieAnimationView lottieAnimationView;

    /**
     * Typed only as View, so callers get just the base View API for the child at R.id.lj, and any
     * view class under that id is accepted.
     */
    @NonNull
    public final View view;

    private FragmentLiveViewerProductDetailBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Group firstGroup,
            @NonNull Group secondGroup,
            @NonNull AppCompatImageView firstImageView,
            @NonNull AppCompatImageView secondImageView,
            @NonNull LayoutLiveViewerProductDetailPurchaseCartGiftBinding purchaseCartGiftLayout,
            @NonNull NestedScrollView nestedScrollView,
            @NonNull RecyclerView recyclerView,
            @NonNull AppCompatTextView firstTextView,
            @NonNull AppCompatTextView secondTextView,
            @NonNull AppCompatTextView thirdTextView,
            @NonNull AppCompatTextView fourthTextView,
            @NonNull LottieAnimationView lottieAnimationView,
            @NonNull View view
    ) {
        this.rootView = rootView;
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.purchaseCartGiftLayout = purchaseCartGiftLayout;
        this.nestedScrollView = nestedScrollView;
        this.recyclerView = recyclerView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.lottieAnimationView = lottieAnimationView;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLiveViewerProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a tree not attached to any parent; the caller adds getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLiveViewerProductDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attach false and adding the view by hand keeps root equal to the layout's
        // top view. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.b0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiveViewerProductDetailBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so the failure message can name the missing view.
        int id;
        // Lookups run top to bottom and the first null breaks out of this block. If both R.id.n4
        // and R.id.Q9 were missing, id would still hold R.id.n4 at the break, and only n4 would be
        // reported.
        missingId: {
            id = R.id.V2;
            Group firstGroup = ViewBindings.findChildViewById(rootView, id);
            if (firstGroup == null) {
                break missingId;
            }

            id = R.id.J3;
            Group secondGroup = ViewBindings.findChildViewById(rootView, id);
            if (secondGroup == null) {
                break missingId;
            }

            id = R.id.n4;
            AppCompatImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
            if (firstImageView == null) {
                break missingId;
            }

            id = R.id.N4;
            AppCompatImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
            if (secondImageView == null) {
                break missingId;
            }

            id = R.id.M7;
            View purchaseCartGiftView = ViewBindings.findChildViewById(rootView, id);
            if (purchaseCartGiftView == null) {
                break missingId;
            }
            // The nested bind performs its own required lookups, so a view missing inside the
            // included layout throws from there with the inner id in the message.
            LayoutLiveViewerProductDetailPurchaseCartGiftBinding purchaseCartGiftLayout = LayoutLiveViewerProductDetailPurchaseCartGiftBinding.bind(purchaseCartGiftView);

            id = R.id.Q9;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.Ib;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.of;
            AppCompatTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
            if (firstTextView == null) {
                break missingId;
            }

            id = R.id.pf;
            AppCompatTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = R.id.qf;
            AppCompatTextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
            if (thirdTextView == null) {
                break missingId;
            }

            id = R.id.rh;
            AppCompatTextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
            if (fourthTextView == null) {
                break missingId;
            }

            id = R.id.ki;
            // A child whose class differs from the declared one under the same id fails the
            // implied cast with ClassCastException, not with the missing-view message.
            LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (lottieAnimationView == null) {
                break missingId;
            }

            id = R.id.lj;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // The root cast to ConstraintLayout happens only here, after all thirteen lookups
            // succeed; a root of another class throws ClassCastException.
            return new FragmentLiveViewerProductDetailBinding((ConstraintLayout) rootView, firstGroup, secondGroup,
                    firstImageView, secondImageView, purchaseCartGiftLayout, nestedScrollView, recyclerView,
                    firstTextView, secondTextView, thirdTextView, fourthTextView, lottieAnimationView, view);
        }
        // getResourceName throws Resources.NotFoundException for an id absent from the app's
        // resources; otherwise it yields the full name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
