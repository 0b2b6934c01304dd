/*
 * Binds a banner layout with a ConstraintLayout root, two image views and two text views, and
 * exposes them as typed fields. The inflate overloads pass the inflated root to bind, which looks
 * up the four children by ID and throws with the first missing resource name. The container field
 * is filled from the root itself rather than by a lookup, so it always refers to the same view
 * that getRoot returns.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerLoungeBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final AppCompatImageView image2;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final AppCompatTextView text2;

  /**
   * Private, so bind is the only path that creates an instance, and only after every required
   * lookup has succeeded.
   */
  private LayoutShoppingLiveViewerLoungeBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image1, @NonNull AppCompatImageView image2, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView text1, @NonNull AppCompatTextView text2) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.container = container;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShoppingLiveViewerLoungeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerLoungeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added afterwards when requested, so bind always works on the
    // inflated root.
    View root = inflater.inflate(R.layout.B1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerLoungeBannerBinding bind(@NonNull View rootView) {

    // id is reassigned before each lookup so that, if one fails, the throw after the block reports
    // that ID.
    int id;
    missingId: {
      id = R.id.x4;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 != null) {
        id = R.id.e5;
        AppCompatImageView image2 = ViewBindings.findChildViewById(rootView, id);
        if (image2 != null) {
          // The container is the root cast, not a found child, so it has no null check and id is
          // not updated for it; a root that is not a ConstraintLayout throws ClassCastException
          // here.
          ConstraintLayout constraintLayout1 = (ConstraintLayout) rootView;

          id = R.id.Mf;
          AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
          if (text1 != null) {
            id = R.id.Nf;
            AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 != null) {
              // rootView is cast again for the root field, so the root and container arguments are
              // the same object.
              return new LayoutShoppingLiveViewerLoungeBannerBinding((ConstraintLayout) rootView, image1, image2, constraintLayout1, text1, text2);
            }
          }
        }
      }
      break missingId;
    }
    // Runs only when a lookup came back null; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
