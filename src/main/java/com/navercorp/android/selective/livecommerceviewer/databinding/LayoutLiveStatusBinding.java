/*
 * Binds a ConstraintLayout root holding one ImageView, five ConstraintLayouts and seven TextViews,
 * thirteen children in all. bind finds them in a fixed order, assigning each id before its lookup,
 * and throws a NullPointerException naming the first id it cannot find; the root is cast only
 * after every child is present. inflate builds R.layout.E0 and always passes the view to bind, so
 * both entry points return a binding with every field set.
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

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLiveStatusBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Found by R.id.T5, the first lookup. If it is missing, the error names that id no matter what
     * else is absent.
     */
    @NonNull
    public final ImageView imageView;

    /**
     * The five layouts map in order to R.id.N6, h7, O7, Z7 and e8. The ordinal in each field name
     * follows that lookup order.
     */
    @NonNull
    public final ConstraintLayout firstLayout;

    @NonNull
    public final ConstraintLayout secondLayout;

    @NonNull
    public final ConstraintLayout thirdLayout;

    @NonNull
    public final ConstraintLayout fourthLayout;

    @NonNull
    public final ConstraintLayout fifthLayout;

    /**
     * The seven texts map in order to R.id.rf, Kf, Dg, eh, fh, hh and ph.
     */
    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final TextView fifthText;

    @NonNull
    public final TextView sixthText;

    @NonNull
    public final TextView seventhText;

    /**
     * Arguments are positional and many share a type, so the compiler cannot catch a swapped pair.
     * The call in bind must keep the lookup order for each field to hold the view that bind found
     * for it.
     */
    private LayoutLiveStatusBinding(@NonNull ConstraintLayout constraintLayout,
                                    @NonNull ImageView imageView,
                                    @NonNull ConstraintLayout constraintLayout2,
                                    @NonNull ConstraintLayout constraintLayout3,
                                    @NonNull ConstraintLayout constraintLayout4,
                                    @NonNull ConstraintLayout constraintLayout5,
                                    @NonNull ConstraintLayout constraintLayout6,
                                    @NonNull TextView textView,
                                    @NonNull TextView textView2,
                                    @NonNull TextView textView3,
                                    @NonNull TextView textView4,
                                    @NonNull TextView textView5,
                                    @NonNull TextView textView6,
                                    @NonNull TextView textView7) {
        this.root = constraintLayout;
        this.imageView = imageView;
        this.firstLayout = constraintLayout2;
        this.secondLayout = constraintLayout3;
        this.thirdLayout = constraintLayout4;
        this.fourthLayout = constraintLayout5;
        this.fifthLayout = constraintLayout6;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.fourthText = textView4;
        this.fifthText = textView5;
        this.sixthText = textView6;
        this.seventhText = textView7;
    }

    @NonNull
    public static LayoutLiveStatusBinding bind(@NonNull View view) {
        // Each check nests one level deeper, and id always holds the lookup that just ran, so
        // falling out of any if lands on the throw with that id. For example, if R.id.Dg is absent
        // after the first eight lookups succeed, the message names R.id.Dg and the last four ids
        // are never looked up.
        int id = R.id.T5;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.N6;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (constraintLayout != null) {
                id = R.id.h7;
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (constraintLayout2 != null) {
                    id = R.id.O7;
                    ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (constraintLayout3 != null) {
                        id = R.id.Z7;
                        ConstraintLayout constraintLayout4 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                        if (constraintLayout4 != null) {
                            id = R.id.e8;
                            ConstraintLayout constraintLayout5 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                            if (constraintLayout5 != null) {
                                id = R.id.rf;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                if (textView != null) {
                                    id = R.id.Kf;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (textView2 != null) {
                                        id = R.id.Dg;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (textView3 != null) {
                                            id = R.id.eh;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (textView4 != null) {
                                                id = R.id.fh;
                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (textView5 != null) {
                                                    id = R.id.hh;
                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (textView6 != null) {
                                                        id = R.id.ph;
                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (textView7 != null) {
                                                            // Local names are offset by one from the
                                                            // constructor's parameters. The local
                                                            // constraintLayout is passed as constraintLayout2
                                                            // and becomes firstLayout, because the root takes
                                                            // the first ConstraintLayout slot.
                                                            return new LayoutLiveStatusBinding((ConstraintLayout) view, imageView, constraintLayout, constraintLayout2, constraintLayout3, constraintLayout4, constraintLayout5, textView, textView2, textView3, textView4, textView5, textView6, textView7);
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
        // getResourceName gives the full package:type/entry name, so the message identifies
        // exactly which lookup failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LayoutLiveStatusBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Uses no parent, so the root gets no parent-derived layout params and is returned
        // unattached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutLiveStatusBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                  @Nullable ViewGroup viewGroup,
                                                  boolean attachToParent) {
        // The view is inflated unattached and added by addView only on request. attachToParent
        // true requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.E0, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the root cast in bind. None of the thirteen child fields refers to it.
        return this.root;
    }
}
