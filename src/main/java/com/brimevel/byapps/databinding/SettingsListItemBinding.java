/*
 * Binds the settings_list_item layout. bind looks up ten required children of a LinearLayout root
 * by id, from listarrow through sublistmenu, and throws on the first one absent. The ids are all
 * lower case while the fields are camel case; for example, R.id.listarrow fills listArrow. An
 * instance therefore exists only with all ten views and the root set.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.R;

public final class SettingsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView listArrow;

  @NonNull
  public final ImageView listIcon;

  @NonNull
  public final TextView listName;

  @NonNull
  public final ImageView listNew;

  @NonNull
  public final TextView listSub;

  /**
   * Typed as the platform android.widget.Switch, so the view with id listswitch must be that class
   * or a subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch listSwitch;

  /**
   * A LinearLayout container found by id sublist, distinct from subListMenu, which has its own id.
   */
  @NonNull
  public final LinearLayout subList;

  @NonNull
  public final ImageView subListArrow;

  @NonNull
  public final TextView subListItem;

  @NonNull
  public final LinearLayout subListMenu;

  /**
   * Private, so instances come only from bind after every argument has passed its null check.
   */
  private SettingsListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView listArrow,
      @NonNull ImageView listIcon, @NonNull TextView listName, @NonNull ImageView listNew,
      @NonNull TextView listSub, @NonNull Switch listSwitch, @NonNull LinearLayout subList,
      @NonNull ImageView subListArrow, @NonNull TextView subListItem, @NonNull LinearLayout subListMenu) {
    this.rootView = rootView;
    this.listArrow = listArrow;
    this.listIcon = listIcon;
    this.listName = listName;
    this.listNew = listNew;
    this.listSub = listSub;
    this.listSwitch = listSwitch;
    this.subList = subList;
    this.subListArrow = subListArrow;
    this.subListItem = subListItem;
    this.subListMenu = subListMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. When attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.settings_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsListItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.listarrow;
      // findViewById searches all descendants of the root. The assignment casts to the declared
      // type, so a view of the wrong class throws ClassCastException instead of being reported as
      // missing.
      ImageView listArrow = rootView.findViewById(id);
      if (listArrow == null) {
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

      id = R.id.listnew;
      ImageView listNew = rootView.findViewById(id);
      if (listNew == null) {
        break missingId;
      }

      id = R.id.listsub;
      TextView listSub = rootView.findViewById(id);
      if (listSub == null) {
        break missingId;
      }

      id = R.id.listswitch;
      // The platform Switch cast happens here. A view of another class with this id fails this
      // line even when every other lookup would pass.
      Switch listSwitch = rootView.findViewById(id);
      if (listSwitch == null) {
        break missingId;
      }

      id = R.id.sublist;
      LinearLayout subList = rootView.findViewById(id);
      if (subList == null) {
        break missingId;
      }

      id = R.id.sublistarrow;
      ImageView subListArrow = rootView.findViewById(id);
      if (subListArrow == null) {
        break missingId;
      }

      id = R.id.sublistitem;
      TextView subListItem = rootView.findViewById(id);
      if (subListItem == null) {
        break missingId;
      }

      id = R.id.sublistmenu;
      LinearLayout subListMenu = rootView.findViewById(id);
      if (subListMenu == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The root cast then throws ClassCastException if
      // the root is not a LinearLayout.
      return new SettingsListItemBinding((LinearLayout) rootView, listArrow, listIcon, listName,
          listNew, listSub, listSwitch, subList, subListArrow, subListItem, subListMenu);
    }
    // getResourceName maps the failing id to its name. For example, if only listsub is missing,
    // the first four lookups pass, id stays R.id.listsub, and the message names listsub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
