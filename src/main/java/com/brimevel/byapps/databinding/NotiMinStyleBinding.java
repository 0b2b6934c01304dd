/*
 * Binds the three children of the noti_min_style layout, an icon and two text views, to typed
 * fields under a RelativeLayout root. inflate creates the tree and passes it to bind. bind looks
 * up push_icon, push_message and push_title in that order and throws with the name of the first
 * one absent, so a returned instance has every field set.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevel.byapps.R;

public final class NotiMinStyleBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The same view bind was given, cast to RelativeLayout and readable only through getRoot.
     */
    @androidx.annotation.NonNull
    private final RelativeLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView iconView;

    @androidx.annotation.NonNull
    public final TextView messageView;

    @androidx.annotation.NonNull
    public final TextView titleView;

    private NotiMinStyleBinding(@androidx.annotation.NonNull RelativeLayout rootView,
            @androidx.annotation.NonNull ImageView iconView, @androidx.annotation.NonNull TextView messageView,
            @androidx.annotation.NonNull TextView titleView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.messageView = messageView;
        this.titleView = titleView;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static NotiMinStyleBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // A null lookup breaks to the throw below, with id still naming that lookup; when all
        // three are found, the return exits before the throw is reached.
        missingId: {
            id = R.id.push_icon;
            ImageView iconView = rootView.findViewById(R.id.push_icon);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.push_message;
            TextView messageView = rootView.findViewById(R.id.push_message);
            if (messageView == null) {
                break missingId;
            }

            id = R.id.push_title;
            TextView titleView = rootView.findViewById(R.id.push_title);
            if (titleView == null) {
                break missingId;
            }

            // This cast is the only type check on the root: a root that is not a RelativeLayout
            // fails here with ClassCastException, but only after all three lookups succeed.
            return new NotiMinStyleBinding((RelativeLayout) rootView, iconView, messageView,
                    titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static NotiMinStyleBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static NotiMinStyleBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the inflater returns the layout's own root rather than parent,
        // which is the view bind needs; parent still supplies layout params.
        View root = inflater.inflate(R.layout.noti_min_style, parent, false);
        // When true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
