/*
 * Holds typed references to the views of one inflated layout: a ConstraintLayout root with four
 * image views, an inner ConstraintLayout and three text views. Callers either inflate the layout
 * through one of the two inflate overloads, both of which end in bind, or pass an already inflated
 * view straight to bind. bind looks up each child by id in a fixed order and builds the binding
 * only when all of them are found; otherwise it throws, naming the first id that was absent. After
 * construction the fields are final and point at the view objects inside the hierarchy, so the
 * binding keeps no state of its own.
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

public final class LayoutShoppingLiveViewerCurrentArProductBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final ConstraintLayout innerLayout;
    @NonNull
    public final ConstraintLayout outerLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView nameText;

    private LayoutShoppingLiveViewerCurrentArProductBinding(
            @NonNull ConstraintLayout rootView, @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
            @NonNull ConstraintLayout innerLayout, @NonNull ConstraintLayout outerLayout, @NonNull TextView titleText, @NonNull TextView priceText, @NonNull TextView nameText) {
        this.rootView = rootView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.innerLayout = innerLayout;
        this.outerLayout = outerLayout;
        this.titleText = titleText;
        this.priceText = priceText;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutShoppingLiveViewerCurrentArProductBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates with no parent and no attaching, so the inflater has no parent to build layout
        // params from, and the returned root is in no view tree until the caller adds it.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutShoppingLiveViewerCurrentArProductBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Passing the real parent with attachToRoot false lets the inflater build layout params
        // from viewGroup, while the adding itself is left to the next step.
        View currentArProductLayout = layoutInflater.inflate(R.layout.m1, viewGroup, false);
        // viewGroup must be non-null whenever attachToRoot is true, since it is dereferenced here.
        if (attachToRoot) {
            viewGroup.addView(currentArProductLayout);
        }
        return bind(currentArProductLayout);
    }
    @NonNull
    public static LayoutShoppingLiveViewerCurrentArProductBinding bind(@NonNull View view) {
        // viewId always holds the id of the lookup just tried, so when a lookup returns null, the
        // code after the nested checks knows which id was missing.
        int viewId;
        viewId = R.id.i5;
        // findChildViewById searches only under view; a null result for any id skips every later
        // lookup.
        ImageView ar_nelo_icon_1 = (ImageView) ViewBindings.findChildViewById(view, viewId);
        if(ar_nelo_icon_1 != null){
            viewId = R.id.m5;
            ImageView ar_nelo_icon_2 = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if(ar_nelo_icon_2 != null){
                viewId = R.id.u5;
                ImageView ar_nelo_icon_3 = (ImageView) ViewBindings.findChildViewById(view, viewId);
                if(ar_nelo_icon_3 != null){
                    viewId = R.id.K5;
                    ImageView ar_nelo_icon_4 = (ImageView) ViewBindings.findChildViewById(view, viewId);
                    if(ar_nelo_icon_4 != null){
                        viewId = R.id.H6;
                        ConstraintLayout inner_layout = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
                        if(inner_layout != null){
                            viewId = R.id.Tf;
                            // The root itself is cast rather than looked up, so a root that is not
                            // a ConstraintLayout fails here with ClassCastException instead of the
                            // missing-view exception.
                            ConstraintLayout rootLayout = (ConstraintLayout) view;
                            TextView tv_ar_item_title = (TextView) ViewBindings.findChildViewById(view, viewId);
                            if(tv_ar_item_title != null){
                                viewId = R.id.og;
                                TextView tv_ar_item_price = (TextView) ViewBindings.findChildViewById(view, viewId);
                                if(tv_ar_item_price != null){
                                    viewId = R.id.Yg;
                                    TextView tv_ar_item_name = (TextView) ViewBindings.findChildViewById(view, viewId);
                                    if(tv_ar_item_name != null){
                                        // rootLayout fills both the rootView and outerLayout
                                        // slots, and the argument position decides which lookup
                                        // lands in which field.
                                        return new LayoutShoppingLiveViewerCurrentArProductBinding(rootLayout, ar_nelo_icon_1, ar_nelo_icon_2, ar_nelo_icon_3, ar_nelo_icon_4, inner_layout, rootLayout, tv_ar_item_title, tv_ar_item_price, tv_ar_item_name);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. For example, if R.id.i5 and R.id.m5 resolved but
        // R.id.u5 did not, viewId is R.id.u5 and the message carries that resource name.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
