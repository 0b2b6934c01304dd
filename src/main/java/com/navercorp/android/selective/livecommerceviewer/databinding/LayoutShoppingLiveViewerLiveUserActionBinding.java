/*
 * Binds a layout whose ConstraintLayout root holds a nested portrait binding and a ViewStub, and
 * exposes them as typed fields so callers need no lookups by ID. Both inflate overloads end in
 * bind, which resolves each required child by ID and either builds the binding or throws. The
 * nested child is bound through LayoutShoppingLiveViewerLiveUserActionPortraitBinding.bind, so a
 * view missing inside that sub-layout fails there before this class checks its own stub.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerLiveUserActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutShoppingLiveViewerLiveUserActionPortraitBinding portrait;

  @NonNull
  public final ViewStub stub;

  private LayoutShoppingLiveViewerLiveUserActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutShoppingLiveViewerLiveUserActionPortraitBinding portrait, @NonNull ViewStub stub) {
    this.rootView = rootView;
    this.portrait = portrait;
    this.stub = stub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShoppingLiveViewerLiveUserActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerLiveUserActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards, so the parent still supplies layout
    // params while bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.y1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerLiveUserActionBinding bind(@NonNull View rootView) {

    // id is reassigned before each lookup, so on failure it holds the ID that came back null, and
    // the throw after the labeled block can name it.
    int id;
    missingId: {
      id = R.id.k8;
      View portrait = ViewBindings.findChildViewById(rootView, id);
      if (portrait != null) {
        // The portrait sub-binding is built before the stub lookup, so a gap in the portrait
        // layout throws from the nested bind, not from the stub check below.
        LayoutShoppingLiveViewerLiveUserActionPortraitBinding binding_portrait = LayoutShoppingLiveViewerLiveUserActionPortraitBinding.bind(portrait);
        id = R.id.fj;
        ViewStub stub = ViewBindings.findChildViewById(rootView, id);
        if (stub != null) {
          return new LayoutShoppingLiveViewerLiveUserActionBinding((ConstraintLayout) rootView, binding_portrait, stub);
        }
      }
      break missingId;
    }
    // getResourceName turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
