/*
 * Gives typed access to the nine views of the loginpage layout, inside a ScrollView root: a top
 * bar with a close button and icon, two EditText fields, a send button, two more buttons and a
 * plain View. inflate creates the tree and passes it to bind, which finds each view by id in a
 * fixed order and, only when all nine exist, returns a holder whose fields never change. The first
 * id that is not found stops the lookups and is reported by name in a NullPointerException.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.brimevel.byapps.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class LoginPageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as plain View, so whatever widget carries the bt_split id satisfies the lookup.
   */
  @NonNull
  public final View btSplit;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button customButton;

  @NonNull
  public final Button customButton2;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * The entered text is read from this field and from userPwd through the EditText API; the holder
   * keeps no copy of it.
   */
  @NonNull
  public final EditText userId;

  @NonNull
  public final EditText userPwd;

  private LoginPageBinding(@NonNull ScrollView rootView, @NonNull View btSplit,
      @NonNull ImageButton closeButton, @NonNull Button customButton,
      @NonNull Button customButton2, @NonNull ImageView icon, @NonNull Button sendButton,
      @NonNull RelativeLayout topBar, @NonNull EditText userId, @NonNull EditText userPwd) {
    this.rootView = rootView;
    this.btSplit = btSplit;
    this.closeButton = closeButton;
    this.customButton = customButton;
    this.customButton2 = customButton2;
    this.icon = icon;
    this.sendButton = sendButton;
    this.topBar = topBar;
    this.userId = userId;
    this.userPwd = userPwd;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToParent false; attaching, when asked, is done by the explicit
    // addView below so the root is added once.
    View root = inflater.inflate(R.layout.loginpage, parent, false);
    // A true attachToParent needs a non-null parent, since parent is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each found view is kept in a local until all nine are present, so a failed bind builds no
    // partial holder; if user_id is missing, the seven views found before it are dropped and id
    // ends as R.id.user_id.
    missingId: {
      id = R.id.bt_split;
      View btSplit = rootView.findViewById(id);
      if (btSplit == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.customBtn;
      Button customButton = rootView.findViewById(id);
      if (customButton == null) {
        break missingId;
      }

      id = R.id.customBtn2;
      Button customButton2 = rootView.findViewById(id);
      if (customButton2 == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      Button sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.user_id;
      EditText userId = rootView.findViewById(id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.user_pwd;
      EditText userPwd = rootView.findViewById(id);
      if (userPwd == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; any other root type throws
      // ClassCastException.
      return new LoginPageBinding((ScrollView) rootView, btSplit, closeButton, customButton,
          customButton2, icon, sendButton, topBar, userId, userPwd);
    }
    // getResourceName returns the id in package:type/entry form, so a missing user_pwd yields a
    // message ending in id/user_pwd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
