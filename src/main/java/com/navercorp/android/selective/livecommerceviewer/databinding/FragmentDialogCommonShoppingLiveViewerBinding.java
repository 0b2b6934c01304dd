/*
 * Binds a ConstraintLayout root with three required views inside it, a CardView, a ScrollView and
 * a LinearLayout, looked up in that order by R.id.o1, R.id.I6 and R.id.D8. The inflate overloads
 * inflate R.layout.X and funnel into bind, which returns a binding only when all three are found
 * and otherwise throws naming the first absent id.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentDialogCommonShoppingLiveViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout linearLayout;

  private FragmentDialogCommonShoppingLiveViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull ScrollView scrollView,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.scrollView = scrollView;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogCommonShoppingLiveViewerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogCommonShoppingLiveViewerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent goes to the inflater only for layout params; attaching happens after, and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.X, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogCommonShoppingLiveViewerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.o1;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Each step overwrites id before its lookup, so a break reports the id that just failed; if
      // o1 and I6 are both missing, the error names o1.
      id = R.id.I6;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.D8;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the inflated root is a
      // ConstraintLayout.
      return new FragmentDialogCommonShoppingLiveViewerBinding((ConstraintLayout) rootView,
          cardView, scrollView, linearLayout);
    }
    // Resolves the numeric id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
