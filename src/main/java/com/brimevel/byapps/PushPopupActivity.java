/*
 * Shows a received push over the lock screen and turns the display on. The screen holds the
 * message, an optional image loaded through the shared Volley image loader, and two buttons. The
 * intent's link extras are kept in fields so the "now" button can pass them on to MainActivity.
 * "Later" only closes the popup. Both buttons finish this activity, so the popup is never left
 * behind the main screen.
 */
package com.brimevel.byapps;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A push shown over the locked screen (ps4 on and the screen off): the message, its image, and buttons to
 * open it now (MainActivity with the push's link) or later.
 */
public class PushPopupActivity extends AppCompatActivity {
    private String openUrl;
    private String openType;
    private String pushCheckIdx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity methods exist from API 27. Older releases get the same effect from window
        // flags, which must be set before the content view is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.activity_pushpopup);

        Intent intent = getIntent();
        String msg = intent.getStringExtra("msg");
        String imgUrl = intent.getStringExtra("imgurl");
        openUrl = intent.getStringExtra("openurl");
        openType = intent.getStringExtra("openType");
        pushCheckIdx = intent.getStringExtra("pushCheckIdx");

        ((TextView) findViewById(R.id.msg)).setText(msg);
        NetworkImageView image = findViewById(R.id.img);
        // Both null and an empty string hide the image view entirely, so no blank space is left
        // above the buttons.
        if (imgUrl != null && !imgUrl.equals("")) {
            image.setVisibility(View.VISIBLE);
            image.setImageUrl(imgUrl, VolleyManager.getInstance(this).getImageLoader());
        } else {
            image.setVisibility(View.GONE);
        }

        Button later = findViewById(R.id.bt_left);
        Button now = findViewById(R.id.bt_right);
        later.setOnClickListener(v -> finish());
        now.setOnClickListener(v -> {
            Intent main = new Intent(PushPopupActivity.this, MainActivity.class);
            // NEW_TASK lets MainActivity start even when no task of the app is running while the
            // device is locked.
            main.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Missing extras are sent as "" rather than null, so MainActivity always finds each
            // key present.
            main.putExtra("openurl", openUrl == null ? "" : openUrl);
            main.putExtra("openType", openType == null ? "" : openType);
            main.putExtra("pushCheckIdx", pushCheckIdx == null ? "" : pushCheckIdx);
            startActivity(main);
            // Finishing here keeps the popup from reappearing when the user goes back from
            // MainActivity.
            finish();
        });
    }
}
