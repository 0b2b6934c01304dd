/*
 * Gives typed access to the row views of the notisettings_list_item layout: an icon, two text
 * views, a Switch and a nested LinearLayout named subList. bind checks the ids listicon, listname,
 * listsub, listswitch and sublist in that order under a LinearLayout root. It returns an instance
 * only when all five exist and otherwise throws with the name of the first absent id. inflate
 * builds the tree from the layout and delegates to bind.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.brimevel.byapps.R;

public final class NotiSettingsListItemBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The row's LinearLayout root, exposed only through getRoot.
     */
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView iconView;

    @androidx.annotation.NonNull
    public final TextView nameView;

    @androidx.annotation.NonNull
    public final TextView subView;

    /**
     * A framework android.widget.Switch, found under the id listswitch.
     */
    @androidx.annotation.NonNull
    public final Switch switchView;

    /**
     * Found under the id sublist; it is a separate container inside the row, not the root.
     */
    @androidx.annotation.NonNull
    public final LinearLayout subList;

    private NotiSettingsListItemBinding(@androidx.annotation.NonNull LinearLayout rootView,
            @androidx.annotation.NonNull ImageView iconView, @androidx.annotation.NonNull TextView nameView,
            @androidx.annotation.NonNull TextView subView, @androidx.annotation.NonNull Switch switchView,
            @androidx.annotation.NonNull LinearLayout subList) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.nameView = nameView;
        this.subView = subView;
        this.switchView = switchView;
        this.subList = subList;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static NotiSettingsListItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // A null lookup jumps past the return to the throw, with id left on the failed lookup. For
        // example, a root that has listicon and listname but lacks listsub ends there with id
        // equal to R.id.listsub, and listswitch is never looked up.
        missingId: {
            id = R.id.listicon;
            ImageView iconView = rootView.findViewById(R.id.listicon);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.listname;
            TextView nameView = rootView.findViewById(R.id.listname);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.listsub;
            TextView subView = rootView.findViewById(R.id.listsub);
            if (subView == null) {
                break missingId;
            }

            id = R.id.listswitch;
            Switch switchView = rootView.findViewById(R.id.listswitch);
            if (switchView == null) {
                break missingId;
            }

            id = R.id.sublist;
            LinearLayout subList = rootView.findViewById(R.id.sublist);
            if (subList == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException for any other root type,
            // even when all five children were found.
            return new NotiSettingsListItemBinding((LinearLayout) rootView, iconView, nameView,
                    subView, switchView, subList);
        }
        // getResourceName gives the full name of the failed id, so the message identifies the
        // missing view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static NotiSettingsListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static NotiSettingsListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the row's own root instead of parent; parent
        // only supplies layout params.
        View root = inflater.inflate(R.layout.notisettings_list_item, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent. The row is added before bind runs, so
            // it is already attached if bind then throws.
            parent.addView(root);
        }
        return bind(root);
    }

}
