/*
 * Binds a layer layout made of one ImageView and two TextViews under a ConstraintLayout root, each
 * held as a public final field. bind() finds the three children by id in order and throws on the
 * first missing one, naming it. The inflate() overloads inflate the layout resource, add the root
 * to a parent only when asked, and then bind it.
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

public final class LayoutLiveViewerOutOfStockSoonLayerBinding implements ViewBinding {
  /**
   * Only the private constructor sets this field, and bind() calls that constructor only after all
   * three children were found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private LayoutLiveViewerOutOfStockSoonLayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveViewerOutOfStockSoonLayerBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and is reported below.
    int id;
    missingId: {
      // Lookups stop at the first null. If the image is present but the first text view is absent,
      // id is R.id.hg when control leaves the block, and the second text view is never searched.
      id = R.id.U4;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.hg;
      // The casts are to plain TextView, so any TextView subclass with this id passes.
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }
      id = R.id.ig;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }
      // Building the binding casts the root to ConstraintLayout; a root of another type throws
      // ClassCastException even though all three children were found.
      return new LayoutLiveViewerOutOfStockSoonLayerBinding((ConstraintLayout) rootView, imageView, textView1,
          textView2);
    }
    // getResourceName supplies the id's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutLiveViewerOutOfStockSoonLayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveViewerOutOfStockSoonLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which bind() needs, while
    // the parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.I0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
