/*
 * Builds a full-screen translucent dialog with a title, text content, an optional remote image and
 * one or two buttons. The constructors only store values; onCreate inflates the layout, binds the
 * views and then fills them. The helpers must run in that order, or the view fields are still
 * null. Which buttons show depends on the listeners passed, the Back key bypasses Dialog's default
 * handling, and nothing here dismisses the dialog after a tap.
 */
package com.brimevel.byapps;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class CustomDialog extends Dialog {
    private Context context;
    private String title;
    private String content;
    private String logTag = "*>CustomDialog";
    private int contentGravity;
    private String rightText;
    private String leftText;
    private String imageUrl;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener leftClickListener;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private Button rightButton;
    private Button leftButton;
    private NetworkImageView imageView;


    /**
     * Sets only the theme; context, title and every other field stay null or zero, so onCreate
     * fills the views with nulls, hides the images and wires no button.
     */
    public CustomDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * Leaves content, button texts and imageUrl null and gravity 0; with no left listener,
     * onCreate hides the left button and its divider.
     */
    public CustomDialog(Context context, String title, View.OnClickListener rightClickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.title = title;
        this.rightClickListener = rightClickListener;
    }

    public CustomDialog(Context context, String title, String content, String imageUrl, int contentGravity, String rightText, View.OnClickListener rightClickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.contentGravity = contentGravity;
        this.rightText = rightText;
        this.rightClickListener = rightClickListener;
    }

    public CustomDialog(Context context, String title, String content, int contentGravity, String rightText, String leftText, View.OnClickListener rightClickListener, View.OnClickListener leftClickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.title = title;
        this.content = content;
        // The empty imageUrl sends setContent down its no-image branch, hiding the icon and image
        // and centring a bold title.
        this.imageUrl = "";
        this.contentGravity = contentGravity;
        this.rightText = rightText;
        this.leftText = leftText;
        this.rightClickListener = rightClickListener;
        this.leftClickListener = leftClickListener;
    }

    public CustomDialog(Context context, String title, String content, String imageUrl, int contentGravity, String rightText, String leftText, View.OnClickListener rightClickListener, View.OnClickListener leftClickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.contentGravity = contentGravity;
        this.rightText = rightText;
        this.leftText = leftText;
        this.rightClickListener = rightClickListener;
        this.leftClickListener = leftClickListener;

    }

    private void bindViews() {
        iconView = (ImageView) findViewById(R.id.tv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        imageView = (NetworkImageView) findViewById(R.id.tv_img);

        rightButton = (Button) findViewById(R.id.bt_right);
        leftButton = (Button) findViewById(R.id.bt_left);
    }

    private void setTitleAndButtons(String title) {
        titleView.setText(title);
        rightButton.setText(rightText);
        leftButton.setText(leftText);
    }

    private void setClickListeners(View.OnClickListener rightListener, View.OnClickListener leftListener) {
        Log.d(logTag, "setClickListener");

        // Three outcomes. Both listeners wire both buttons, and a right listener alone wires the
        // right button and hides the left one plus the bt_split view. A left listener without a
        // right one matches neither branch, so no listener is set and both buttons stay visible.
        if (rightListener != null && leftListener != null) {
            rightButton.setOnClickListener(rightListener);
            leftButton.setOnClickListener(leftListener);
        } else if (rightListener != null && leftListener == null) {
            rightButton.setOnClickListener(rightListener);
            leftButton.setVisibility(View.GONE);
            findViewById(R.id.bt_split).setVisibility(View.GONE);
        }
    }

    private void setContent(String content) {
        contentView.setText(content);
        contentView.setGravity(contentGravity);

        // Null and empty URLs are treated alike. In the image branch the title keeps its layout
        // gravity and typeface, and only the icon's visibility is set. The image view keeps the
        // visibility the layout gives it while Volley loads the URL through the shared image
        // loader.
        if (imageUrl == null || imageUrl.equals("")) {
            iconView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);

            titleView.setGravity(Gravity.CENTER);
            titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        } else {
            iconView.setVisibility(View.VISIBLE);
            imageView.setImageUrl(imageUrl, VolleyManager.getInstance(context).getImageLoader());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window attributes come from a fresh LayoutParams carrying only the dim flag and a
        // 0.3 dim amount, which darkens what lies behind the dialog.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.3f;
        getWindow().setAttributes(lp);


        setContentView(R.layout.custom_dialog);

        bindViews();

        setTitleAndButtons(title);
        setContent(content);

        Log.d("coldddaa>>", title);

        setClickListeners(rightClickListener, leftClickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(logTag, "onKeyDown");

        // Returning false without calling super skips Dialog's own Back handling, which would
        // start tracking the key so that its release could cancel the dialog; Back therefore does
        // not close it this way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
