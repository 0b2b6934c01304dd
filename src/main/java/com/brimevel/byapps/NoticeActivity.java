/*
 * A dimmed notice screen with a toast-style animation and one confirm button. Confirming, or any
 * permission result for request code 2020, stores today's date under notice_confirm and closes
 * with a fade. Back is swallowed, so those two paths are the only ways the screen closes.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class NoticeActivity extends AppCompatActivity {

	private Context context;
	private static final int NOTICE_REQUEST_CODE = 2020;

	private void dismissNotice() {
		// The date is written before finish, so it is stored even though the screen then closes.
		PrefsStore.putString(context, "notice_confirm", ByappsFunLib.getTodayDateString());
		finish();
		overridePendingTransition(R.anim.noani, R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.3f;
		getWindow().setAttributes(params);
		getWindow().setWindowAnimations(android.R.style.Animation_Toast);
		setContentView(R.layout.activity_notice);
		context = this;
		TextView sub1 = findViewById(R.id.notice_line3);
		// notice_line_sub3 is a format string that takes the app name.
		sub1.setText(String.format(getString(R.string.notice_line_sub3), getString(R.string.app_name)));
		Button confirmBtn = findViewById(R.id.confirmBtn);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissNotice();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// Disable back button
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case NOTICE_REQUEST_CODE: {
				// Both branches dismiss, so the notice closes whether or not the permission was
				// granted; other request codes do nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					dismissNotice();
				} else {
					dismissNotice();
					return;
				}
			}
		}
	}

}
