/*
 * Binds a layout with a single text view under a ConstraintLayout root. inflate builds the tree
 * from layout b4 and passes it to bind. bind looks up the text view by id Of and builds the
 * instance only if it is found. Otherwise it throws with the resource name of Of.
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

public final class ViewholderShoppingLiveUserChatShoppingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chatTextView;

  private ViewholderShoppingLiveUserChatShoppingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chatTextView) {
    this.rootView = rootView;
    this.chatTextView = chatTextView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderShoppingLiveUserChatShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root has no layout parameters until a container assigns them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderShoppingLiveUserChatShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can still supply layout parameters; attaching
    // happens only in the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.b4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderShoppingLiveUserChatShoppingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.Of;
      TextView chatTextView = ViewBindings.findChildViewById(rootView, id);
      if (chatTextView == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the root is not a ConstraintLayout.
      return new ViewholderShoppingLiveUserChatShoppingBinding((ConstraintLayout) rootView,
          chatTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
