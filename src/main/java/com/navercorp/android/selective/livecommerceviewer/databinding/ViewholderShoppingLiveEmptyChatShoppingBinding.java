/*
 * Wraps a layout whose ConstraintLayout root has no children that code reaches, so the binding
 * holds only the root. inflate builds the tree from layout Y3 and passes it to bind, which checks
 * for null and casts.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;

public final class ViewholderShoppingLiveEmptyChatShoppingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewholderShoppingLiveEmptyChatShoppingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderShoppingLiveEmptyChatShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderShoppingLiveEmptyChatShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.Y3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderShoppingLiveEmptyChatShoppingBinding bind(@NonNull View rootView) {
    // With no child lookups here, this explicit check is the only guard; a null root fails at once
    // with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ConstraintLayout throws a ClassCastException.
    return new ViewholderShoppingLiveEmptyChatShoppingBinding((ConstraintLayout) rootView);
  }
}
