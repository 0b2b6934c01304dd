/*
 * Collects the views of the noti_style layout into final typed fields: four container layouts,
 * five text views, an icon and an image, all under a RelativeLayout root. inflate creates the tree
 * and passes its root to bind. bind resolves eleven push_ ids one after another and either
 * constructs the instance or throws with the resource name of the first id not found. The root is
 * stored twice, as the private rootView and as baseLayout, so both always refer to the same view.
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

public final class NotiStyleBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Root view, returned by getRoot and identical to baseLayout.
     */
    @androidx.annotation.NonNull
    private final RelativeLayout rootView;

    @androidx.annotation.NonNull
    public final RelativeLayout contentLayout;

    @androidx.annotation.NonNull
    public final TextView fromView;

    @androidx.annotation.NonNull
    public final ImageView iconView;

    /**
     * Container found under push_imagesLayout; it is distinct from imageView, which is found under
     * push_img.
     */
    @androidx.annotation.NonNull
    public final RelativeLayout imagesLayout;

    @androidx.annotation.NonNull
    public final ImageView imageView;

    @androidx.annotation.NonNull
    public final TextView messageView;

    @androidx.annotation.NonNull
    public final TextView noticeView;

    /**
     * Not found by id: bind assigns the root itself here.
     */
    @androidx.annotation.NonNull
    public final RelativeLayout baseLayout;

    @androidx.annotation.NonNull
    public final LinearLayout textLayout;

    @androidx.annotation.NonNull
    public final TextView timeView;

    @androidx.annotation.NonNull
    public final TextView titleView;

    @androidx.annotation.NonNull
    public final LinearLayout topLayout;

    /**
     * Arguments must arrive in exactly this order. Neighbouring parameters share types, such as
     * the RelativeLayouts contentLayout and imagesLayout, or the TextViews messageView and
     * noticeView, so swapping them in bind would still compile but would bind the wrong views.
     */
    private NotiStyleBinding(@androidx.annotation.NonNull RelativeLayout rootView,
            @androidx.annotation.NonNull RelativeLayout contentLayout,
            @androidx.annotation.NonNull TextView fromView, @androidx.annotation.NonNull ImageView iconView,
            @androidx.annotation.NonNull RelativeLayout imagesLayout, @androidx.annotation.NonNull ImageView imageView,
            @androidx.annotation.NonNull TextView messageView, @androidx.annotation.NonNull TextView noticeView,
            @androidx.annotation.NonNull RelativeLayout baseLayout, @androidx.annotation.NonNull LinearLayout textLayout,
            @androidx.annotation.NonNull TextView timeView, @androidx.annotation.NonNull TextView titleView,
            @androidx.annotation.NonNull LinearLayout topLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.fromView = fromView;
        this.iconView = iconView;
        this.imagesLayout = imagesLayout;
        this.imageView = imageView;
        this.messageView = messageView;
        this.noticeView = noticeView;
        this.baseLayout = baseLayout;
        this.textLayout = textLayout;
        this.timeView = timeView;
        this.titleView = titleView;
        this.topLayout = topLayout;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static NotiStyleBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // Each null lookup breaks out to the throw with id naming that lookup. If push_icon and
        // push_notice are both missing, only push_icon is reported, because the search stops at
        // the first absence.
        missingId: {
            id = R.id.push_contentLayout;
            RelativeLayout contentLayout = rootView.findViewById(R.id.push_contentLayout);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.push_from;
            TextView fromView = rootView.findViewById(R.id.push_from);
            if (fromView == null) {
                break missingId;
            }

            id = R.id.push_icon;
            ImageView iconView = rootView.findViewById(R.id.push_icon);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.push_imagesLayout;
            RelativeLayout imagesLayout = rootView.findViewById(R.id.push_imagesLayout);
            if (imagesLayout == null) {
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

            id = R.id.push_notice;
            TextView noticeView = rootView.findViewById(R.id.push_notice);
            if (noticeView == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails here with ClassCastException. This happens
            // after the first seven lookups pass and before push_textLayout, push_time, push_title
            // and push_topLayout are checked.
            RelativeLayout baseLayout = (RelativeLayout) rootView;

            id = R.id.push_textLayout;
            LinearLayout textLayout = rootView.findViewById(R.id.push_textLayout);
            if (textLayout == null) {
                break missingId;
            }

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

            id = R.id.push_topLayout;
            LinearLayout topLayout = rootView.findViewById(R.id.push_topLayout);
            if (topLayout == null) {
                break missingId;
            }

            // This second cast of the root cannot fail, because the cast for baseLayout already
            // succeeded.
            return new NotiStyleBinding((RelativeLayout) rootView, contentLayout, fromView, iconView,
                    imagesLayout, imageView, messageView, noticeView, baseLayout, textLayout, timeView,
                    titleView, topLayout);
        }
        // Runs only after a break. getResourceName converts the int id into its resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static NotiStyleBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static NotiStyleBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the inflater return the layout root itself, which bind needs;
        // parent, if given, only shapes the root's layout params.
        View root = inflater.inflate(R.layout.noti_style, parent, false);
        if (attachToParent) {
            // A true flag requires a non-null parent. The view is attached before bind checks it.
            parent.addView(root);
        }
        return bind(root);
    }

}
