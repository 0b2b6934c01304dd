/*
 * Holds typed references to the views of the noti_big_style layout so callers can reach them
 * without their own findViewById calls. The inflate methods build the view tree from that layout
 * and hand its root to bind. bind looks up each child by id in a fixed order and either returns a
 * fully populated instance or throws, naming the first id it could not find. The root must be a
 * RelativeLayout, and all twelve references are final and set once in the constructor, so a
 * returned instance never holds a null view.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevel.byapps.R;

public final class NotiBigStyleBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Root of the layout, readable only through getRoot; it is the same object as baseLayout.
     */
    @androidx.annotation.NonNull
    private final RelativeLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView bottomView;

    @androidx.annotation.NonNull
    public final RelativeLayout contentLayout;

    @androidx.annotation.NonNull
    public final ImageView leftView;

    @androidx.annotation.NonNull
    public final ImageView rightView;

    @androidx.annotation.NonNull
    public final LinearLayout topLayout;

    /**
     * From here to titleView the views are found under push_ ids rather than noti_big_ ids; this
     * one is push_from.
     */
    @androidx.annotation.NonNull
    public final TextView fromView;

    @androidx.annotation.NonNull
    public final ImageView imageView;

    @androidx.annotation.NonNull
    public final TextView messageView;

    /**
     * Not looked up by id: bind stores the root itself here, so this is the same view that getRoot
     * returns.
     */
    @androidx.annotation.NonNull
    public final RelativeLayout baseLayout;

    @androidx.annotation.NonNull
    public final TextView timeView;

    @androidx.annotation.NonNull
    public final TextView titleView;

    /**
     * Private so that every instance comes from bind, which has already checked each child
     * argument for null.
     */
    private NotiBigStyleBinding(@androidx.annotation.NonNull RelativeLayout rootView,
            @androidx.annotation.NonNull ImageView bottomView, @androidx.annotation.NonNull RelativeLayout contentLayout,
            @androidx.annotation.NonNull ImageView leftView, @androidx.annotation.NonNull ImageView rightView,
            @androidx.annotation.NonNull LinearLayout topLayout, @androidx.annotation.NonNull TextView fromView,
            @androidx.annotation.NonNull ImageView imageView, @androidx.annotation.NonNull TextView messageView,
            @androidx.annotation.NonNull RelativeLayout baseLayout, @androidx.annotation.NonNull TextView timeView,
            @androidx.annotation.NonNull TextView titleView) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.contentLayout = contentLayout;
        this.leftView = leftView;
        this.rightView = rightView;
        this.topLayout = topLayout;
        this.fromView = fromView;
        this.imageView = imageView;
        this.messageView = messageView;
        this.baseLayout = baseLayout;
        this.timeView = timeView;
        this.titleView = titleView;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Expects a RelativeLayout root that contains ten child ids; findViewById searches the root
     * and all its descendants, so a child may sit at any depth.
     */
    @androidx.annotation.NonNull
    public static NotiBigStyleBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // A failed lookup breaks out of this labelled block, which skips the return and falls
        // through to the throw, with id still holding that lookup's id. For example, if both
        // push_from and push_time are absent, the search stops at push_from, so only that id is
        // reported. The label and the String declared below can share a name because Java keeps
        // labels and variables in separate namespaces.
        missingId: {
            id = R.id.noti_big_bottomView;
            ImageView bottomView = rootView.findViewById(R.id.noti_big_bottomView);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.noti_big_contentLayout;
            RelativeLayout contentLayout = rootView.findViewById(R.id.noti_big_contentLayout);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.noti_big_leftView;
            ImageView leftView = rootView.findViewById(R.id.noti_big_leftView);
            if (leftView == null) {
                break missingId;
            }

            id = R.id.noti_big_rightView;
            ImageView rightView = rootView.findViewById(R.id.noti_big_rightView);
            if (rightView == null) {
                break missingId;
            }

            id = R.id.noti_big_topLayout;
            LinearLayout topLayout = rootView.findViewById(R.id.noti_big_topLayout);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.push_from;
            TextView fromView = rootView.findViewById(R.id.push_from);
            if (fromView == null) {
                break missingId;
            }

            id = R.id.push_img;
            ImageView imageView = rootView.findViewById(R.id.push_img);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.push_message;
            TextView messageView = rootView.findViewById(R.id.push_message);
            if (messageView == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the root is not a RelativeLayout. Because it
            // runs before the push_time lookup, a wrong root type is reported before a missing
            // push_time or push_title.
            RelativeLayout baseLayout = (RelativeLayout) rootView;

            id = R.id.push_time;
            TextView timeView = rootView.findViewById(R.id.push_time);
            if (timeView == null) {
                break missingId;
            }

            id = R.id.push_title;
            TextView titleView = rootView.findViewById(R.id.push_title);
            if (titleView == null) {
                break missingId;
            }

            // The root is cast a second time here; this cannot fail, because the same cast already
            // succeeded above.
            return new NotiBigStyleBinding((RelativeLayout) rootView, bottomView, contentLayout,
                    leftView, rightView, topLayout, fromView, imageView, messageView, baseLayout, timeView,
                    titleView);
        }
        // Reached only after a break; getResourceName turns the saved int id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static NotiBigStyleBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params from, so the root's
        // layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static NotiBigStyleBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent, which
        // is the view bind needs; the parent is still used to build layout params for that root.
        View root = inflater.inflate(R.layout.noti_big_style, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, since addView is called on it
            // directly. Attachment happens before bind runs, so a missing id throws after the view
            // has already been added.
            parent.addView(root);
        }
        return bind(root);
    }

}
