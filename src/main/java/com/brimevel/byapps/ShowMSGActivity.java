/*
 * Shows a message dialog with an optional image and closes itself once the dialog is answered.
 * With an empty openUrl the dialog has a single confirm button. Otherwise a check-now button opens
 * MainActivity with the link, and a check-later button just closes.
 */
package com.brimevel.byapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class ShowMSGActivity extends AppCompatActivity {
	private CustomDialog messageDialog;
	private String openUrl;
	private String openType;
	private String pushCheckIdx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		String msg = intent.getStringExtra("msg");
		String imgUrl = intent.getStringExtra("imgUrl");
		openUrl = intent.getStringExtra("openUrl");
		openType = intent.getStringExtra("openType");
		pushCheckIdx = intent.getStringExtra("pushCheckIdx");
		// openUrl must be non-null, because equals is called on it.
		if (openUrl.equals("")){
			messageDialog = new CustomDialog(this, getString(R.string.app_name), msg, imgUrl, Gravity.CENTER, getString(android.R.string.yes), dismissListener);
        	messageDialog.show();
		} else {
			messageDialog = new CustomDialog(this, getString(R.string.app_name), msg, imgUrl, Gravity.CENTER, getString(R.string.check_now), getString(R.string.check_later), openMainListener, dismissListener);
        	messageDialog.show();
		}
	}	
	
    /**
     * Field initializers run before onCreate, so both listeners already exist when the dialogs are
     * built. This listener passes the link to MainActivity under the extra key "openurl", together
     * with openType and pushCheckIdx.
     */
    private View.OnClickListener openMainListener = new View.OnClickListener() {
        @Override
        public void onClick(View view){
			Intent intent = new Intent(ShowMSGActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("openurl", openUrl);
			intent.putExtra("openType", openType);
			intent.putExtra("pushCheckIdx", pushCheckIdx);
			startActivity(intent);
			messageDialog.dismiss();
			finish();
        }
    };
	
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view){
			messageDialog.dismiss();
			finish();
        }
    };
	
}
