package com.brimevel.byapps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.NetworkImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;

public class PopBannerActivity extends AppCompatActivity {

	private Context context;
	private GifImageView bannerGif;
	private NetworkImageView bannerImage;
	private String TAG = "*>PopBannerActivity";
	private String openUrl = "";
	private String apiUrl = "";

	private void closeBanner() {
		finish();
		overridePendingTransition(R.anim.noani, R.anim.fade_out);
	}

	private void handleUrlAction(String pushUrl) {
		if (pushUrl.equals("byapps://shopNews")) {
			openWebView(ApiConfig.SERVER_BASE_URL + "/API6.0/news_feed.php", true);
		} else if (pushUrl.equals("byapps://shopPush")) {
			openWebView(ApiConfig.SERVER_BASE_URL + "/API6.0/push_feed.php", true);
		} else if (pushUrl.equals("byapps://shopCoupon")) {
			openWebView(ApiConfig.SERVER_BASE_URL + "/API6.0/app_coupon.php", true);
		} else if (pushUrl.equals("byapps://showSettings")) {
			((MainActivity) MainActivity.appContext).handleUrl(pushUrl);
		} else if (pushUrl.startsWith("byapps://window")) {
			String newUrl = pushUrl.replaceFirst("byapps:\\/\\/window\\?", "");
			if (!newUrl.equals("")) {
				openWebView(newUrl, false);
			}
		} else if (pushUrl.startsWith("byapps://safari")) {
			String newUrl = pushUrl.replaceFirst("byapps:\\/\\/safari\\?", "");
			if (!newUrl.equals("")) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)));
			}
		}
	}

	private void handleBannerClick() {
		if (openUrl.startsWith("byapps://")) {
			handleUrlAction(openUrl);
		} else {
			((MainActivity) MainActivity.appContext).handleUrl(openUrl);
		}
		// The banner closes after routing in both branches.
		closeBanner();
	}

	/**
	 * Stores today's date under notToday, or notToday_rp for the finish popup, so the two popups
	 * keep separate "not today" records.
	 */
	private void saveNotToday() {
		String prefStr = "notToday";
		if (apiUrl.contains("/API6.0/app_finish_popup.php")) {
			prefStr = "notToday_rp";
		}
		PrefsStore.putString(context, prefStr, ByappsFunLib.getTodayDateString());
	}

	private void openWebView(String targetUrl, boolean fromTab) {
		boolean loadApi = false;
		// Only these four endpoints set isApi; push_feed.php is not among them, so shopPush opens
		// with isApi false.
		if (targetUrl.contains("/API6.0/news_feed.php") || targetUrl.contains("/API6.0/app_coupon.php") || targetUrl.contains("/API6.0/reward_list.php") || targetUrl.contains("/API6.0/app_retarget_cart.php")) {
			loadApi = true;
		}
		Intent activityIntent = new Intent(context, WebviewActivity.class);
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activityIntent.putExtra("isApi", loadApi);
		activityIntent.putExtra("isTopbar", fromTab);
		activityIntent.putExtra("title", "");
		activityIntent.putExtra("url", targetUrl);
		activityIntent.putExtra("fromSettings", false);
		activityIntent.putExtra("ani", "side");
		startActivity(activityIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_down);
	}

	private void quitApp() {
		// finishAffinity closes this activity together with the activities below it in the task.
		finishAffinity();
	}

	private void onBannerClicked(final String openIdx) {
		((MainActivity) MainActivity.appContext).sendPopupClick(openIdx, apiUrl);
		handleBannerClick();
	}

	private void loadBannerImage(String imgUrl) {
		// If setImageUrl throws, the default banner image is set and a network error toast
		// appears.
		try {
			bannerImage.setImageUrl(imgUrl, VolleyManager.getInstance(context).getImageLoader());
		} catch (Exception e) {
			bannerImage.setDefaultImageResId(R.drawable.pop_default);
			Toast.makeText(context, getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.3f;
		getWindow().setAttributes(params);
		getWindow().setWindowAnimations(android.R.style.Animation_Toast);
		context = this;
		Intent intent = getIntent();
		final String openIdx = intent.getStringExtra("openidx");
		openUrl = intent.getStringExtra("openurl");
		String imgUrl = intent.getStringExtra("imgurl");
		apiUrl = intent.getStringExtra("apiurl");
		// If decoding fails, imgUrl stays as received.
		try {
			imgUrl = URLDecoder.decode(imgUrl, "UTF-8");
		} catch (Exception e) {
		}
		showBanner(openIdx, imgUrl);
	}

	/** Shows the banner in this screen's own layout; PopBannerRollingActivity shows it in its rolling list. */
	protected void showBanner(final String openIdx, String imgUrl) {
		setContentView(R.layout.activity_popbanner);
		bannerImage = findViewById(R.id.pop_banner);
		bannerGif = findViewById(R.id.pop_banner_gif);
		// ".gif" anywhere in the URL selects the GIF view and hides the network image view; the
		// same test picks the loader below.
		if (imgUrl.contains(".gif")) {
			bannerGif.setVisibility(View.VISIBLE);
			bannerImage.setVisibility(View.GONE);
		} else {
			bannerGif.setVisibility(View.GONE);
			bannerImage.setVisibility(View.VISIBLE);
		}
		bindCloseButtons(findViewById(R.id.closeTodayBtn), findViewById(R.id.closePopBtn));
		bannerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBannerTap(openIdx);
			}
		});
		bannerGif.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBannerTap(openIdx);
			}
		});
		if (imgUrl.contains(".gif")) {
			// The placeholder shows until the background download hands over the GIF bytes.
			bannerGif.setImageResource(R.drawable.pop_default);
			new ImageDownloadTask().execute(imgUrl);
		} else {
			loadBannerImage(imgUrl);
		}
	}

	/** "Not today" and close: both quit the app from the finish popup. */
	protected void bindCloseButtons(Button closeTodayBtn, Button closeBtn) {
		closeTodayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "Not today" is saved before either quitting or just closing.
				saveNotToday();
				// The finish popup quits the app
				if (apiUrl.contains("/API6.0/app_finish_popup.php")) {
					quitApp();
				} else {
					closeBanner();
				}
			}
		});
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (apiUrl.contains("/API6.0/app_finish_popup.php")) {
					quitApp();
				} else {
					closeBanner();
				}
			}
		});
		// The finish popup quits the app
		if (apiUrl.contains("/API6.0/app_finish_popup.php")) {
			// For the finish popup the plain close button is relabeled with the quit string.
			closeBtn.setText(getString(R.string.quit));
		}
	}

	protected void onBannerTap(String openIdx) {
		// The click is reported only when both openIdx and apiUrl are non-empty; otherwise the URL
		// is only routed.
		if (!openIdx.equals("") && !apiUrl.equals("")) {
			onBannerClicked(openIdx);
		} else {
			handleBannerClick();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// Disable back button
	@Override
	public void onBackPressed() {
	}

	/**********************************************************************************************
	 *  AsyncTask - gif download
	 **********************************************************************************************/
	private class ImageDownloadTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... args) {
			try {
				// Reads the whole response into memory in 1024-byte chunks, then passes the bytes
				// to the GIF view and starts it; any exception is swallowed, leaving the
				// placeholder.
				InputStream in = new URL(args[0]).openStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try {
					byte[] buffer = new byte[1024];
					for (int len; (len = in.read(buffer)) != -1; ) {
						bytes.write(buffer, 0, len);
					}
					bannerGif.setBytes(bytes.toByteArray());
					bannerGif.startAnimation();
				} catch (Exception e) {
				} finally {
					bytes.close();
				}
			} catch (Exception e) {
			}
			return null;
		}
	}

}
