/*
 * Binds a ConstraintLayout-rooted tree inflated from R.layout.l2. It holds an ImageView, a
 * ViewStub and a nested binding for an included sub-layout. bind looks up the views in order. The
 * view found at R.id.zc is handed on to LayoutShoppingLiveViewerShadowPortraitBinding.bind, so the
 * nested binding is fully built before the outer one. A view missing from the outer tree ends the
 * search with an exception that names its id.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutStandbyImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LayoutShoppingLiveViewerShadowPortraitBinding shadowPortrait;

  @NonNull
  public final ViewStub viewStub;

  private LayoutStandbyImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull LayoutShoppingLiveViewerShadowPortraitBinding shadowPortrait,
      @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.image = image;
    this.shadowPortrait = shadowPortrait;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStandbyImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStandbyImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is a separate step, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.l2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStandbyImageBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.n6;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.zc;
      // Looked up as a plain View because it is only handed to the nested binding, which does its
      // own typing.
      View shadowPortrait = ViewBindings.findChildViewById(rootView, id);
      if (shadowPortrait == null) {
        break missingId;
      }
      // This runs before the R.id.cj lookup, so the nested bind happens even when that stub is
      // absent and the outer bind then throws.
      LayoutShoppingLiveViewerShadowPortraitBinding binding_shadowPortrait = LayoutShoppingLiveViewerShadowPortraitBinding.bind(shadowPortrait);

      // id is set again only after the nested bind, so a break here reports R.id.cj and not
      // R.id.zc.
      id = R.id.cj;
      ViewStub viewStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      return new LayoutStandbyImageBinding((ConstraintLayout) rootView, image,
          binding_shadowPortrait, viewStub);
    }
    // Only breaks reach this point; the message names the outer id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
