/*
 * Binds a ConstraintLayout-rooted layout that holds two groups, three image views, a recycler
 * view, a Space, two text views and a divider view. Inflating passes the new root to bind, which
 * resolves the ten children by id in a fixed order. bind either returns a binding with all ten
 * non-null references or throws a NullPointerException naming the first id it could not find. The
 * fields are final and set once in the private constructor.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLiveViewerProductDetailGroupOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Group firstGroup;

  @NonNull
  public final Group secondGroup;

  @NonNull
  public final AppCompatImageView imageView1;

  /**
   * Typed as the platform ImageView, unlike the two fields beside it, so any ImageView subclass
   * under R.id.r5 passes. Narrowing this type would make bind throw ClassCastException for a plain
   * ImageView.
   */
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A Space, yet required like the rest: if it is missing, bind fails with its id even though it
   * draws nothing.
   */
  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * Typed as plain View, so any widget under R.id.Nh satisfies the lookup; only its presence and
   * id are checked.
   */
  @NonNull
  public final View dividerView;

  /**
   * Private; the argument order matches the field order, and bind is the only caller.
   */
  private LayoutLiveViewerProductDetailGroupOptionBinding(@NonNull ConstraintLayout root,
      @NonNull Group firstGroup, @NonNull Group secondGroup, @NonNull AppCompatImageView imageView1,
      @NonNull ImageView imageView2, @NonNull AppCompatImageView imageView3, @NonNull RecyclerView recyclerView,
      @NonNull Space spacer, @NonNull TextView textView1, @NonNull TextView textView2, @NonNull View dividerView) {
    this.root = root;
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.recyclerView = recyclerView;
    this.spacer = spacer;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutLiveViewerProductDetailGroupOptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveViewerProductDetailGroupOptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout's root. The parent only provides layout
    // params until it is added below, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.R0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveViewerProductDetailGroupOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run from the groups to the divider. If I3 and Nh are both missing, only I3 is
      // reported, because the block exits at the first null.
      id = R.id.I3;
      Group firstGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstGroup == null) {
        break missingId;
      }

      id = R.id.L3;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      id = R.id.J4;
      AppCompatImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.r5;
      // The generic lookup is cast to ImageView. A view under r5 that is not an ImageView throws
      // ClassCastException rather than breaking out of the block.
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.t5;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.Jb;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.hd;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.Lg;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.Mg;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.Nh;
      // Any View type is accepted here, so this lookup can fail only by being absent.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // Reached only after all ten views are found; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new LayoutLiveViewerProductDetailGroupOptionBinding((ConstraintLayout) rootView,
          firstGroup, secondGroup, imageView1, imageView2, imageView3, recyclerView, spacer,
          textView1, textView2, dividerView);
    }
    // Turns the stored id into its resource name for the message; getResourceName throws if the id
    // has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
