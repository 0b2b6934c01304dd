/*
 * Gives typed access to the three views of the langsettings_list_item layout: a check image, an
 * icon image and a name text. inflate creates the row and passes it to bind, which looks up each
 * child by id under the LinearLayout root and wraps them all in one holder. If any child is
 * absent, no holder is returned and a NullPointerException names the first missing id.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.R;

public final class LangSettingsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView listCheck;

  @NonNull
  public final ImageView listIcon;

  @NonNull
  public final TextView listName;

  private LangSettingsListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView listCheck, @NonNull ImageView listIcon, @NonNull TextView listName) {
    this.rootView = rootView;
    this.listCheck = listCheck;
    this.listIcon = listIcon;
    this.listName = listName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LangSettingsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LangSettingsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets the row take layout params from the list container
    // without being added to it.
    View root = inflater.inflate(R.layout.langsettings_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LangSettingsListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and stop at the first miss, so id always holds the id of the
    // first absent view; for example, if listcheck is found but listicon is not, the block is left
    // with id = R.id.listicon and the message names that resource, while listname is never
    // searched.
    missingId: {
      id = R.id.listcheck;
      ImageView listCheck = rootView.findViewById(id);
      if (listCheck == null) {
        break missingId;
      }

      id = R.id.listicon;
      ImageView listIcon = rootView.findViewById(id);
      if (listIcon == null) {
        break missingId;
      }

      id = R.id.listname;
      TextView listName = rootView.findViewById(id);
      if (listName == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new LangSettingsListItemBinding((LinearLayout) rootView, listCheck, listIcon,
          listName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
