/*
 * Inflates the layout R.layout.U0 and holds typed references to its root ConstraintLayout and nine
 * children: a title text, a CardView, three image views and four more text views. inflate builds
 * the tree and delegates to bind, and bind can also wrap a tree that already exists. bind checks
 * the children one at a time in declaration order and stops at the first absent ID. Because of
 * this, every instance it returns has all ten references set.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutLiveViewerPromotionWinnerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final AppCompatTextView thirdText;

  @NonNull
  public final AppCompatTextView fourthText;

  /**
   * Only bind calls this constructor, after confirming that each view is present. The stored
   * references are final and are never reassigned.
   */
  private LayoutLiveViewerPromotionWinnerDialogBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView titleText, @NonNull CardView cardView,
      @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage,
      @NonNull ImageView thirdImage, @NonNull AppCompatTextView firstText,
      @NonNull AppCompatTextView secondText, @NonNull AppCompatTextView thirdText,
      @NonNull AppCompatTextView fourthText) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.cardView = cardView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutLiveViewerPromotionWinnerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, so the root has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveViewerPromotionWinnerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the return value the inflated root even when a parent is given. The
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.U0, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root stays attached to parent, because addView has already run.
    return bind(root);
  }

  @NonNull
  public static LayoutLiveViewerPromotionWinnerDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    // Example: if titleText and cardView resolve but nothing carries R.id.O5, id is left at
    // R.id.O5 and the exception names that ID. No lookup after it runs.
    missingId: {
      id = R.id.g1;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.o1;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.O5;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.x6;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.xh;
      // The lookup returns whatever view has this ID, cast to the declared type. If that view is
      // not an ImageView, the result is a ClassCastException rather than the missing-view error.
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.yh;
      AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.zh;
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.Ah;
      AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.Bh;
      AppCompatTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // Reaching this line means all nine lookups succeeded. The root must itself be a
      // ConstraintLayout, or the cast throws ClassCastException.
      return new LayoutLiveViewerPromotionWinnerDialogBinding((ConstraintLayout) rootView, titleText,
          cardView, firstImage, secondImage, thirdImage, firstText, secondText, thirdText,
          fourthText);
    }
    // Resolves the numeric ID to its resource name so the error message is readable. An ID with no
    // name makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
