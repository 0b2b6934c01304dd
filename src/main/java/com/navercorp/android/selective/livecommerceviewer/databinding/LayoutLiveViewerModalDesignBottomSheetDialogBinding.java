/*
 * Wraps a bottom-sheet layout whose root is a CoordinatorLayout and gives typed access to a
 * FrameLayout and a plain View inside it. Callers either pass an existing root to bind(), or call
 * inflate(), which builds the tree and then hands its root to bind(). bind() looks up the required
 * children by id in a fixed order. It returns a complete binding or throws a NullPointerException
 * naming the first id it did not find.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLiveViewerModalDesignBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as the root returned by getRoot(), because bind() passes the one cast root for
   * both constructor arguments.
   */
  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final View view;

  private LayoutLiveViewerModalDesignBottomSheetDialogBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout content, @NonNull FrameLayout frameLayout, @NonNull View view) {
    this.rootView = rootView;
    this.content = content;
    this.frameLayout = frameLayout;
    this.view = view;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveViewerModalDesignBottomSheetDialogBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and is reported below.
    int id;
    missingId: {
      // The root itself serves as content, so a root that is not a CoordinatorLayout throws
      // ClassCastException here, before any child is searched.
      CoordinatorLayout body = (CoordinatorLayout) rootView;
      // id is overwritten before each lookup, so after a break it still holds the id that was not
      // found.
      id = R.id.p2;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }
      id = R.id.xe;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }
      return new LayoutLiveViewerModalDesignBottomSheetDialogBinding((CoordinatorLayout) rootView,
          body, frameLayout, view);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutLiveViewerModalDesignBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveViewerModalDesignBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent yet return the layout's own root, which bind() needs; attaching it itself would make
    // inflate return parent instead.
    View root = inflater.inflate(R.layout.F0, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
