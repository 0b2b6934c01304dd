/*
 * Binds the two children of the activity_settingsdebug layout, a TextView and a ListView, under a
 * LinearLayout root. inflate builds the tree and hands the root to bind. bind checks
 * activity_setting_debugTextView and then listview, and either throws with the first absent id's
 * name or returns an instance with both fields set.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brimevel.byapps.R;

public final class SettingsDebugBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    /**
     * Found under the id activity_setting_debugTextView.
     */
    @androidx.annotation.NonNull
    public final TextView debugTextView;

    @androidx.annotation.NonNull
    public final ListView listView;

    private SettingsDebugBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull TextView debugTextView,
            @androidx.annotation.NonNull ListView listView) {
        this.rootView = rootView;
        this.debugTextView = debugTextView;
        this.listView = listView;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static SettingsDebugBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // If the debug text view is missing, the listview lookup never runs, so only the first
        // absence appears in the exception.
        missingId: {
            id = R.id.activity_setting_debugTextView;
            TextView debugTextView = rootView.findViewById(R.id.activity_setting_debugTextView);
            if (debugTextView == null) {
                break missingId;
            }

            id = R.id.listview;
            ListView listView = rootView.findViewById(R.id.listview);
            if (listView == null) {
                break missingId;
            }

            // The LinearLayout cast throws ClassCastException for any other root type, and only
            // runs once both children are found.
            return new SettingsDebugBinding((LinearLayout) rootView, debugTextView, listView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static SettingsDebugBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static SettingsDebugBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the inflated root, not parent; a true attachToParent then
        // requires parent to be non-null for addView.
        View root = inflater.inflate(R.layout.activity_settingsdebug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
