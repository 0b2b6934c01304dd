/*
 * Gives typed access to the thirteen views of a layout with a ConstraintLayout root: an app bar, a
 * list, three text fields, two images, a Lottie animation, a constraint Group, a spacer, a divider
 * and a nested ConstraintLayout. inflate creates the tree and may attach it to a parent. It then
 * calls bind, which checks each required child in a fixed nested order and stops at the first one
 * missing. The constructor only stores the references, and getRoot returns the top view.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentShoppingLiveViewerConentsBinding implements ViewBinding {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView descriptionText;

    /**
     * Typed as plain View because bind does no cast on it, so any view type under id Mh is
     * accepted.
     */
    @NonNull
    public final View divider;

    /**
     * A ConstraintLayout Group is a helper that controls the visibility of the views it references
     * and draws nothing itself.
     */
    @NonNull
    public final Group group;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final Space spacer;

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView titleText;

    private FragmentShoppingLiveViewerConentsBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Group group, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView recyclerView, @NonNull Space space, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull View view, @NonNull ConstraintLayout constraintLayout2, @NonNull LottieAnimationView lottieAnimationView) {
        this.root = constraintLayout;
        this.group = group;
        this.firstImage = imageView;
        this.secondImage = imageView2;
        this.appBar = appBarLayout;
        this.recyclerView = recyclerView;
        this.spacer = space;
        this.titleText = textView;
        this.descriptionText = textView2;
        this.priceText = textView3;
        this.divider = view;
        this.contentLayout = constraintLayout2;
        this.animationView = lottieAnimationView;
    }

    @NonNull
    public static FragmentShoppingLiveViewerConentsBinding bind(@NonNull View view) {
        // Declared up front so that it can be assigned inside the combined null check in the chain
        // below.
        View dividerView;
        // Lookups run in this order: G3, M4, Y5, G6, Gb, ed, mf, nf, Pg, Mh, Uh, ki. viewId always
        // holds the id of the lookup in progress, so the exception names the first id that is
        // missing.
        int viewId = R.id.G3;
        Group group = (Group) ViewBindings.findChildViewById(view, viewId);
        if (group != null) {
            viewId = R.id.M4;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (imageView != null) {
                viewId = R.id.Y5;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, viewId);
                if (imageView2 != null) {
                    viewId = R.id.G6;
                    AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, viewId);
                    if (appBarLayout != null) {
                        viewId = R.id.Gb;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, viewId);
                        if (recyclerView != null) {
                            viewId = R.id.ed;
                            Space space = (Space) ViewBindings.findChildViewById(view, viewId);
                            if (space != null) {
                                viewId = R.id.mf;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, viewId);
                                if (textView != null) {
                                    viewId = R.id.nf;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, viewId);
                                    if (textView2 != null) {
                                        viewId = R.id.Pg;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, viewId);
                                        // Both the assignment of viewId and the divider lookup sit
                                        // inside the && after the textView3 check.
                                        // Short-circuiting means Mh is searched only when Pg was
                                        // found, and if Pg is null, viewId still names Pg.
                                        if (textView3 != null && (dividerView = ViewBindings.findChildViewById(view, (viewId = R.id.Mh))) != null) {
                                            viewId = R.id.Uh;
                                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
                                            if (constraintLayout != null) {
                                                viewId = R.id.ki;
                                                LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, viewId);
                                                if (lottieAnimationView != null) {
                                                    // Constructor order maps mf to titleText, nf to
                                                    // descriptionText and Pg to priceText; the root is
                                                    // cast here and throws ClassCastException if it is
                                                    // not a ConstraintLayout.
                                                    return new FragmentShoppingLiveViewerConentsBinding((ConstraintLayout) view, group, imageView, imageView2, appBarLayout, recyclerView, space, textView, textView2, textView3, dividerView, constraintLayout, lottieAnimationView);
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
        // Reached from any failed check in the nested chain; getResourceName turns the numeric id
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static FragmentShoppingLiveViewerConentsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Shorthand with no parent, so the root is left detached and has no parent layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentShoppingLiveViewerConentsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is given only for layout params; attachToRoot is false so that attaching
        // happens through the flag below.
        View inflate = layoutInflater.inflate(R.layout.f0, viewGroup, false);
        // viewGroup must not be null when attachToParent is true; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the cast root view given to the constructor, the same view that inflate
        // produced.
        return this.root;
    }
}
