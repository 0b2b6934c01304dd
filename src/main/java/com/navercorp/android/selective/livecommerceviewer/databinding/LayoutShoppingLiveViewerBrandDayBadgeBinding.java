/*
 * Binds R.layout.i1, whose FrameLayout root must contain one AppCompatImageView with id R.id.r4.
 * Inflation goes through bind, which either returns a binding holding both views or throws a
 * NullPointerException naming the missing id.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.android.selective.livecommerceviewer.R;

/**
 * Created only by bind; holds the root and the single image child, both fixed after construction.
 */
public final class LayoutShoppingLiveViewerBrandDayBadgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final AppCompatImageView badgeImage;

  private LayoutShoppingLiveViewerBrandDayBadgeBinding(@NonNull FrameLayout rootLayout,
      @NonNull AppCompatImageView badgeImage) {
    this.rootLayout = rootLayout;
    this.badgeImage = badgeImage;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutShoppingLiveViewerBrandDayBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShoppingLiveViewerBrandDayBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attaching, so that the inflater returns this layout's own root
    // rather than parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.i1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShoppingLiveViewerBrandDayBadgeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the missing child view.
    int id;
    // With one child the labeled block has a single exit: a null lookup skips the constructor and
    // reaches the throw.
    missingId: {
      id = R.id.r4;
      AppCompatImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, so a root of another type fails with
      // ClassCastException only after the child was found.
      return new LayoutShoppingLiveViewerBrandDayBadgeBinding((FrameLayout) rootView, badgeImage);
    }
    // Resolves R.id.r4 to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
