/*
 * Binds R.layout.o0, a ConstraintLayout root holding a FrameLayout, four Space views and two
 * TextViews. inflate builds the tree unattached, adds it to parent only on request, and then calls
 * bind. bind checks each required child id in turn and either returns an instance holding all
 * seven children or throws NullPointerException naming the first id not found. The ids Xc, ad, Uf
 * and ng are also looked up by the plain button binding in this package.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.selective.livecommerceviewer.R;

public final class LayoutDialogCommonButtonEmphasisShoppingLiveViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout buttonFrame;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final Space secondSpace;

  @NonNull
  public final Space fourthSpace;

  @NonNull
  public final Space thirdSpace;

  @NonNull
  public final Space firstSpace;

  @NonNull
  public final TextView secondTextView;

  /**
   * The constructor takes the spaces in the order second, fourth, third, first, and bind passes
   * them by variable name, so reordering parameters means updating that call as well.
   */
  private LayoutDialogCommonButtonEmphasisShoppingLiveViewerBinding(
      @NonNull ConstraintLayout rootView, @NonNull FrameLayout buttonFrame,
      @NonNull TextView firstTextView, @NonNull Space secondSpace, @NonNull Space fourthSpace,
      @NonNull Space thirdSpace, @NonNull Space firstSpace, @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.buttonFrame = buttonFrame;
    this.firstTextView = firstTextView;
    this.secondSpace = secondSpace;
    this.fourthSpace = fourthSpace;
    this.thirdSpace = thirdSpace;
    this.firstSpace = firstSpace;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogCommonButtonEmphasisShoppingLiveViewerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogCommonButtonEmphasisShoppingLiveViewerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the returned view is this layout's root, which bind needs; any
    // attaching happens below.
    View root = inflater.inflate(R.layout.o0, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogCommonButtonEmphasisShoppingLiveViewerBinding bind(
      @NonNull View rootView) {
    // Leaves the block for the error below as soon as a required child view is missing.
    int id;
    missingId: {
      // The lookup order decides which id the error names when more than one child is absent, and
      // it starts here with G7.
      id = R.id.G7;
      FrameLayout buttonFrame = ViewBindings.findChildViewById(rootView, id);
      if (buttonFrame == null) {
        break missingId;
      }

      id = R.id.Xc;
      Space firstSpace = ViewBindings.findChildViewById(rootView, id);
      if (firstSpace == null) {
        break missingId;
      }

      id = R.id.Yc;
      Space secondSpace = ViewBindings.findChildViewById(rootView, id);
      if (secondSpace == null) {
        break missingId;
      }

      id = R.id.Zc;
      Space thirdSpace = ViewBindings.findChildViewById(rootView, id);
      if (thirdSpace == null) {
        break missingId;
      }

      id = R.id.ad;
      Space fourthSpace = ViewBindings.findChildViewById(rootView, id);
      if (fourthSpace == null) {
        break missingId;
      }

      id = R.id.Uf;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.ng;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded, and the cast fails with ClassCastException
      // if the root is not a ConstraintLayout.
      return new LayoutDialogCommonButtonEmphasisShoppingLiveViewerBinding(
          (ConstraintLayout) rootView, buttonFrame, firstTextView, secondSpace, fourthSpace,
          thirdSpace, firstSpace, secondTextView);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
