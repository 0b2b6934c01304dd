/*
 * Binds a ConstraintLayout modal layout: two containers, two nested header bindings, a close image
 * and two plain views, all found under the root, while modalLayout is the root itself. bind checks
 * them in declaration order, nests LayoutLiveViewerModalHeaderBinding for each header, and throws
 * naming the first missing id; the inflate overloads inflate R.layout.Y and end in bind.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLiveViewerModalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * A nested binding built from the view found by R.id.Q6.
   */
  @NonNull
  public final LayoutLiveViewerModalHeaderBinding headerTop;

  @NonNull
  public final LayoutLiveViewerModalHeaderBinding headerBottom;

  /**
   * Not a child: bind sets it to the root view, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout modalLayout;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final View dimView;

  @NonNull
  public final View shadowView;

  /**
   * Private so that only bind, after its lookups, builds instances.
   */
  private FragmentLiveViewerModalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull FrameLayout frameLayout,
      @NonNull LayoutLiveViewerModalHeaderBinding headerTop,
      @NonNull LayoutLiveViewerModalHeaderBinding headerBottom,
      @NonNull ConstraintLayout modalLayout, @NonNull AppCompatImageView closeImage,
      @NonNull View dimView, @NonNull View shadowView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.frameLayout = frameLayout;
    this.headerTop = headerTop;
    this.headerBottom = headerBottom;
    this.modalLayout = modalLayout;
    this.closeImage = closeImage;
    this.dimView = dimView;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveViewerModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveViewerModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root can be bound before it is optionally added to parent,
    // which must be non-null in that case.
    View root = inflater.inflate(R.layout.Y, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveViewerModalBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.n1;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.q3;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.Q6;
      View headerTop = ViewBindings.findChildViewById(rootView, id);
      if (headerTop == null) {
        break missingId;
      }
      // The header is bound as soon as it is found, so any exception from the nested bind surfaces
      // before the later ids here are checked.
      LayoutLiveViewerModalHeaderBinding binding_headerTop = LayoutLiveViewerModalHeaderBinding.bind(headerTop);

      id = R.id.o7;
      View headerBottom = ViewBindings.findChildViewById(rootView, id);
      if (headerBottom == null) {
        break missingId;
      }
      LayoutLiveViewerModalHeaderBinding binding_headerBottom = LayoutLiveViewerModalHeaderBinding.bind(headerBottom);

      // Needs no lookup or null check; it is the root cast, which throws ClassCastException for
      // any other root type.
      ConstraintLayout modalLayout = (ConstraintLayout) rootView;

      id = R.id.Wb;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.Ii;
      View dimView = ViewBindings.findChildViewById(rootView, id);
      if (dimView == null) {
        break missingId;
      }

      id = R.id.Ki;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      // Each lookup assigned id before searching, so reaching here means all seven ids resolved;
      // otherwise the break carried the first failing one.
      return new FragmentLiveViewerModalBinding((ConstraintLayout) rootView, containerLayout,
          frameLayout, binding_headerTop, binding_headerBottom, modalLayout, closeImage, dimView,
          shadowView);
    }
    // Converts the failing id to its resource name; for example if only R.id.Wb is absent, the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
