/*
 * Holds typed references to the views of one inflated layout whose root is a ConstraintLayout: a
 * barrier, three groups and twelve text views. Both inflate overloads create the layout and pass
 * its root to bind. bind looks up every child by id in a fixed order and builds the binding only
 * when all of them are found. If a view is missing, its id is turned into a resource name and
 * thrown as a NullPointerException. Callers then read the public final fields and getRoot, which
 * are set once in the constructor and never change.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLiveViewerProductDeliveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Set from R.id.W0 in bind. Like every field here, it is assigned once in the constructor and is
   * non-null after bind succeeds.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Group firstGroup;

  @NonNull
  public final Group secondGroup;

  @NonNull
  public final Group thirdGroup;

  @NonNull
  public final AppCompatTextView infoText1;

  @NonNull
  public final AppCompatTextView infoText10;

  @NonNull
  public final AppCompatTextView infoText11;

  @NonNull
  public final AppCompatTextView infoText12;

  @NonNull
  public final AppCompatTextView infoText2;

  @NonNull
  public final AppCompatTextView infoText3;

  @NonNull
  public final AppCompatTextView infoText4;

  @NonNull
  public final AppCompatTextView infoText5;

  @NonNull
  public final AppCompatTextView infoText6;

  @NonNull
  public final AppCompatTextView infoText7;

  @NonNull
  public final AppCompatTextView infoText8;

  @NonNull
  public final AppCompatTextView infoText9;

  /**
   * Private, so instances come only from bind. The parameters run infoText1 to infoText12 in
   * order, but the fields are declared with 10 to 12 right after 1, so match arguments by name
   * when adding a view.
   */
  private LayoutLiveViewerProductDeliveryBinding(@NonNull ConstraintLayout root, @NonNull Barrier barrier,
      @NonNull Group firstGroup, @NonNull Group secondGroup, @NonNull Group thirdGroup,
      @NonNull AppCompatTextView infoText1, @NonNull AppCompatTextView infoText2,
      @NonNull AppCompatTextView infoText3, @NonNull AppCompatTextView infoText4,
      @NonNull AppCompatTextView infoText5, @NonNull AppCompatTextView infoText6,
      @NonNull AppCompatTextView infoText7, @NonNull AppCompatTextView infoText8,
      @NonNull AppCompatTextView infoText9, @NonNull AppCompatTextView infoText10,
      @NonNull AppCompatTextView infoText11, @NonNull AppCompatTextView infoText12) {
    this.root = root;
    this.barrier = barrier;
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.thirdGroup = thirdGroup;
    this.infoText1 = infoText1;
    this.infoText2 = infoText2;
    this.infoText3 = infoText3;
    this.infoText4 = infoText4;
    this.infoText5 = infoText5;
    this.infoText6 = infoText6;
    this.infoText7 = infoText7;
    this.infoText8 = infoText8;
    this.infoText9 = infoText9;
    this.infoText10 = infoText10;
    this.infoText11 = infoText11;
    this.infoText12 = infoText12;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received and cast to ConstraintLayout; this is the view to
    // add to a hierarchy or set as content.
    return root;
  }

  @NonNull
  public static LayoutLiveViewerProductDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's own
    // layout attributes are dropped and the returned root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveViewerProductDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given, so the parent only supplies
    // layout params. Attaching separately below means bind receives the layout's root; inflate
    // with attachToRoot true would return the parent instead.
    View root = inflater.inflate(R.layout.N0, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so callers must pass a non-null parent in that
      // case.
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutLiveViewerProductDeliveryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id in id before searching, so after a break the variable holds exactly
    // the id that failed. For example, if R.id.E3 is absent, the barrier check passes, id becomes
    // R.id.E3, the group lookup returns null, and the message carries the resource name of
    // R.id.E3.
    missingId: {
      id = R.id.W0;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // The generic result is cast to the local's type, so a view of another class under this id
      // causes a ClassCastException instead of returning null.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.E3;
      Group firstGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstGroup == null) {
        break missingId;
      }

      id = R.id.H3;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      id = R.id.K3;
      Group thirdGroup = ViewBindings.findChildViewById(rootView, id);
      if (thirdGroup == null) {
        break missingId;
      }

      id = R.id.Xe;
      AppCompatTextView infoText1 = ViewBindings.findChildViewById(rootView, id);
      if (infoText1 == null) {
        break missingId;
      }

      id = R.id.Ye;
      AppCompatTextView infoText2 = ViewBindings.findChildViewById(rootView, id);
      if (infoText2 == null) {
        break missingId;
      }

      id = R.id.Ze;
      AppCompatTextView infoText3 = ViewBindings.findChildViewById(rootView, id);
      if (infoText3 == null) {
        break missingId;
      }

      id = R.id.cf;
      AppCompatTextView infoText4 = ViewBindings.findChildViewById(rootView, id);
      if (infoText4 == null) {
        break missingId;
      }

      id = R.id.df;
      AppCompatTextView infoText5 = ViewBindings.findChildViewById(rootView, id);
      if (infoText5 == null) {
        break missingId;
      }

      id = R.id.jf;
      AppCompatTextView infoText6 = ViewBindings.findChildViewById(rootView, id);
      if (infoText6 == null) {
        break missingId;
      }

      id = R.id.zf;
      AppCompatTextView infoText7 = ViewBindings.findChildViewById(rootView, id);
      if (infoText7 == null) {
        break missingId;
      }

      id = R.id.Af;
      AppCompatTextView infoText8 = ViewBindings.findChildViewById(rootView, id);
      if (infoText8 == null) {
        break missingId;
      }

      id = R.id.xg;
      AppCompatTextView infoText9 = ViewBindings.findChildViewById(rootView, id);
      if (infoText9 == null) {
        break missingId;
      }

      id = R.id.yg;
      AppCompatTextView infoText10 = ViewBindings.findChildViewById(rootView, id);
      if (infoText10 == null) {
        break missingId;
      }

      id = R.id.Eg;
      AppCompatTextView infoText11 = ViewBindings.findChildViewById(rootView, id);
      if (infoText11 == null) {
        break missingId;
      }

      id = R.id.Fg;
      AppCompatTextView infoText12 = ViewBindings.findChildViewById(rootView, id);
      if (infoText12 == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. The cast requires the inflated root to be a
      // ConstraintLayout, otherwise it throws ClassCastException.
      return new LayoutLiveViewerProductDeliveryBinding((ConstraintLayout) rootView, barrier,
          firstGroup, secondGroup, thirdGroup, infoText1, infoText2, infoText3, infoText4, infoText5,
          infoText6, infoText7, infoText8, infoText9, infoText10, infoText11, infoText12);
    }
    // Converts the failed numeric id into its full resource name so the message names the view.
    // getResourceName throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
