/*
 * Inflates the layout R.layout.Y0 and keeps typed references to its root ConstraintLayout, a
 * TextView and a divider view. inflate produces the tree and passes it to bind, which looks up the
 * two IDs in order. bind throws on the first missing ID, so every returned binding holds all three
 * views.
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

public final class LayoutShoppingLiveBottomRealTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textView;

  /**
   * Declared as a plain View, so any view class under R.id.di satisfies the lookup without a type
   * check failing.
   */
  @NonNull
  public final View divider;

  private LayoutShoppingLiveBottomRealTimeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView textView, @NonNull View divider) {
    this.rootLayout = rootLayout;
    this.textView = textView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutShoppingLiveBottomRealTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveBottomRealTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated ConstraintLayout rather than the parent, because attaching is done
    // separately. With attachToParent true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.Y0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveBottomRealTimeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    // Example: if R.id.Me is found and R.id.di is absent, id stays at R.id.di, and the message
    // names that ID.
    missingId: {
      id = R.id.Me;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.di;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // This cast requires the inflated root to be a ConstraintLayout and throws
      // ClassCastException for any other root type.
      return new LayoutShoppingLiveBottomRealTimeBinding((ConstraintLayout) rootView, textView,
          divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
