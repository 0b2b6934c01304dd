/*
 * Binds a small layout whose ConstraintLayout root holds a single text view, exposed as the text
 * field. Both inflate overloads pass the inflated root to bind, which looks up that one child by
 * ID and throws a NullPointerException naming the resource when it is absent.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerModalTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  /**
   * Private, so instances come only from bind after the text lookup succeeds.
   */
  private LayoutShoppingLiveViewerModalTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShoppingLiveViewerModalTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerModalTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; if attachToParent is true it is added to the parent afterwards, and the
    // inflated root is bound either way.
    View root = inflater.inflate(R.layout.C1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerModalTabBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      // id is kept so the failure path can name the resource that was not found.
      id = R.id.oh;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text != null) {
        // The cast requires a ConstraintLayout root; another type throws ClassCastException
        // instead of the missing-view error.
        return new LayoutShoppingLiveViewerModalTabBinding((ConstraintLayout) rootView, text);
      }
      break missingId;
    }
    // Reached only when the text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
