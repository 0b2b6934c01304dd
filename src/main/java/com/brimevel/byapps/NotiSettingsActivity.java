/*
 * Builds a notification settings screen as a list of string maps fed to
 * NotificationSettingsAdapter. It first adds a section row and a master push row, then one row per
 * top-level entry of a settings JSON object, then a second section with four fixed ps1 to ps4
 * rows. The JSON comes from the application's firstValue cache when that is non-empty; otherwise a
 * POST to push_state.php is sent and its non-empty body takes the same applySettingsJson path,
 * which also caches it. updateSetting edits the cached JSON's "on" flag for one key and forwards
 * the change through MainActivity. Item rows carry type, list (title), desc and on ("1" or "0").
 */
package com.brimevel.byapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class NotiSettingsActivity extends AppCompatActivity {

	/**
	 * Static reference to the current instance, assigned in onCreate before any preference read or
	 * request that goes through it, so requestPushState and applySettingsJson must only run after
	 * that assignment.
	 */
	public static Context appContext;
	private ListView listView;
	private NotificationSettingsAdapter settingsAdapter;
	private boolean pushEnabled;
	private CustomDialog confirmDialog;

	/**
	 * Reads the identifiers and the pushEnable opt-in at call time, then queues a form POST; the
	 * anonymous request captures these locals for getParams.
	 */
	private void requestPushState() {
		String appUid = PrefsStore.getString(appContext, "app_uid", "");
		String deviceId = PrefsStore.getString(appContext, "device_id", "");
		String byappsId = PrefsStore.getString(appContext, "byappsID", "");
		boolean pushAgree = PrefsStore.getBoolean(appContext, "pushEnable", false);
		String langCode = ByappsFunLib.getLanguageCode(appContext);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.SERVER_BASE_URL + "/API6.0/push_state.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// An empty body adds no rows and leaves firstValue empty, so the next onCreate
				// sends the request again; on a network error nothing is added and only the master
				// push row stays visible.
				if (!response.equals("")) {
					applySettingsJson(response);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		}) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// Saves the Set-Cookie response header under "cookie" so getHeaders can send it
				// back on later requests.
				String cookie = response.headers.get("Set-Cookie");
				ByappsFunLib.saveStringPref(appContext, "cookie", cookie);
				return super.parseNetworkResponse(response);
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				// The Cookie header is added only when a non-empty cookie was saved earlier.
				if (!ByappsFunLib.getStringPrefSafe(appContext, "cookie").equals("")) {
					headers.put("Cookie", ByappsFunLib.getStringPrefSafe(appContext, "cookie"));
				}
				return headers;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("op", "state");
				params.put("app_id", "YOUR_APP_ID");
				params.put("app_uid", appUid);
				params.put("device_id", deviceId);
				// push_agree mirrors the pushEnable preference as "1" or "0".
				params.put("push_agree", pushAgree ? "1" : "0");
				params.put("mem_id", byappsId);
				params.put("app_os", "android");
				params.put("app_lang", langCode);
				params.put("byapps_core_ver", "6.0.20");
				return params;
			}
		};
		VolleyManager.getInstance(appContext).getRequestQueue().add(stringRequest);
	}

	/**
	 * Caches the raw string in firstValue before parsing, so the next onCreate reuses it instead
	 * of sending a request, even if parsing fails here. It then appends a section row, one row per
	 * top-level key, and finally the fixed rows from buildPushItems.
	 */
	private void applySettingsJson(String settingsJson) {
		((ByappsApplication) getApplication()).firstValue = settingsJson;
		// Section header
		HashMap<String, String> sectionMap = new HashMap<>();
		sectionMap.put("type", "section");
		sectionMap.put("list", "");
		settingsAdapter.addItem(sectionMap);
		try {
			JSONObject jsonHelper = new JSONObject(settingsJson);
			Iterator keys = jsonHelper.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				JSONObject childJson = jsonHelper.getJSONObject(key);
				// A child without "on", or with any value other than "1", counts as off; for
				// example {"on":"0"} gives "0".
				boolean isOn = childJson.has("on");
				isOn = isOn && childJson.getString("on").equals("1");
				// For retarget and reminder the server flag is ignored. The state comes from the
				// local ps_<key> preference (default true) and is forced off whenever
				// canShowNotification returns false for that key.
				if (key.equals("retarget") || key.equals("reminder")) {
					isOn = PrefsStore.getBoolean(appContext, "ps_" + key, true);
					if (!ByappsFunLib.canShowNotification(appContext, key)) {
						isOn = false;
					}
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", key);
				// getString throws JSONException when title or desc is missing. The catch then
				// ends the loop, so later keys are skipped, while rows already added stay and
				// buildPushItems still runs.
				map.put("list", childJson.getString("title"));
				map.put("desc", childJson.getString("desc"));
				map.put("on", isOn ? "1" : "0");
				settingsAdapter.addItem(map);
				// Writes the shown state back to ps_<key>; for retarget and reminder this is the
				// value the next call reads above.
				PrefsStore.putBoolean(appContext, "ps_" + key, isOn);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		buildPushItems();
	}

	/**
	 * Appends a second section row and four fixed rows whose titles come from string resources and
	 * whose state comes from the same-named boolean preferences (default off); desc is always
	 * empty. Called after every applySettingsJson, including when parsing failed.
	 */
	private void buildPushItems() {
		Boolean ps1Agree = PrefsStore.getBoolean(appContext, "ps1", false);
		Boolean ps2Agree = PrefsStore.getBoolean(appContext, "ps2", false);
		Boolean ps3Agree = PrefsStore.getBoolean(appContext, "ps3", false);
		Boolean ps4Agree = PrefsStore.getBoolean(appContext, "ps4", false);
		HashMap<String, String> sectionMap = new HashMap<>();
		sectionMap.put("type", "section");
		sectionMap.put("list", "");
		settingsAdapter.addItem(sectionMap);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "ps1");
		map.put("list", getString(R.string.settings_menu_push_detail1));
		map.put("desc", "");
		map.put("on", ps1Agree ? "1" : "0");
		settingsAdapter.addItem(map);
		map = new HashMap<String, String>();
		map.put("type", "ps2");
		map.put("list", getString(R.string.settings_menu_push_detail2));
		map.put("desc", "");
		map.put("on", ps2Agree ? "1" : "0");
		settingsAdapter.addItem(map);
		map = new HashMap<String, String>();
		map.put("type", "ps3");
		map.put("list", getString(R.string.settings_menu_push_detail3));
		map.put("desc", "");
		map.put("on", ps3Agree ? "1" : "0");
		settingsAdapter.addItem(map);
		map = new HashMap<String, String>();
		map.put("type", "ps4");
		map.put("list", getString(R.string.settings_menu_push_detail4));
		map.put("desc", "");
		map.put("on", ps4Agree ? "1" : "0");
		settingsAdapter.addItem(map);
	}

	public void closeScreen() {
		finish();
		overridePendingTransition(R.anim.scale_up, R.anim.slide_out_right);
	}

	/**
	 * One-button dialog titled with the app name; the dialog is kept in a field so its own click
	 * handler can dismiss it.
	 */
	public void showConfirmDialog(Context context, String msg) {
		confirmDialog = new CustomDialog(context, context.getString(R.string.app_name), msg, "", Gravity.CENTER, context.getString(android.R.string.yes), new View.OnClickListener() {
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.show();
	}

	/**
	 * Parses the cached firstValue and sets "on" on the entry whose key matches;
	 * updateSetting("reminder","0") sets reminder.on to "0". It then stores the re-serialized
	 * JSON, so a later onCreate builds rows from the new value, and calls sendPushState. If no key
	 * matches, the JSON is stored unchanged but sendPushState still runs. If firstValue does not
	 * parse, the catch skips both.
	 */
	public void updateSetting(String key, String value) {
		String firstValue = ((ByappsApplication) getApplication()).firstValue;
		try {
			JSONObject jsonObj = new JSONObject(firstValue);
			Iterator keys = jsonObj.keys();
			while (keys.hasNext()) {
				String curKey = (String) keys.next();
				JSONObject curObj = jsonObj.getJSONObject(curKey);
				if (curKey.equals(key)) {
					curObj.put("on", value);
					jsonObj.put(curKey, curObj);
					break;
				}
			}
			((ByappsApplication) getApplication()).firstValue = jsonObj.toString();
			((MainActivity) MainActivity.appContext).sendPushState(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		closeScreen();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Localization
		String langCode = PrefsStore.getString(this, "set_lang", "");
		if (!langCode.equals("")) {
			// set_lang must hold a language and a country joined by "_", because locale[1] is
			// read; for example "ko_KR" gives language ko and country KR.
			String[] locale = langCode.split("_");
			Locale newLocale = new Locale(locale[0], locale[1]);
			Locale.setDefault(newLocale);
			Configuration conf = new Configuration();
			conf.setLocale(newLocale);
			// The resources are updated before setContentView and the getString calls below, so
			// both use the chosen locale.
			getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
		}
		String statusSetting = PrefsStore.getString(this, "status_set", "");
		if (statusSetting.equals("")) {
			statusSetting = "#000000";
		}
		// The pipe is quoted because "|" is regex alternation; only the first field, the status
		// bar color, is used, with black as the default.
		String[] statusCol = statusSetting.split(Pattern.quote("|"));
		// Lock orientation
		if (!ApiConfig.FLAG_LEGACY_ON_2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// requestWindowFeature has to come before setContentView, and setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor(statusCol[0]));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// When the status bar color is light, dark status bar icons are requested.
				if (!ByappsFunLib.isDarkColor(statusCol[0])) {
					window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}
			}
		}
		setContentView(R.layout.activity_notisettings);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		// Initialize
		appContext = this;
		RelativeLayout topbarLayout = findViewById(R.id.topBar);
		TextView topbarTitle = findViewById(R.id.topBartitle);
		topbarTitle.setText(getString(R.string.settings_menu_push_detail));

		listView = findViewById(R.id.listview);
		settingsAdapter = new NotificationSettingsAdapter(this);
		pushEnabled = PrefsStore.getBoolean(appContext, "pushEnable", false);

		// Top bar color comes from navi_set, or else from the first field of tabstyle; the default
		// "default|default_4" yields "default", which is turned into white below.
		String topbarColor = PrefsStore.getString(appContext, "navi_set", "");
		if (topbarColor.equals("")) {
			topbarColor = PrefsStore.getString(appContext, "tabstyle", "default|default_4").split("\\" + "|")[0];
		}

		ImageButton closeBtn = findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeScreen();
			}
		});

		if (!ByappsFunLib.isDarkColor(topbarColor)) {
			topbarTitle.setTextColor(ByappsFunLib.getColorCompat(appContext, R.color.text_default));
			closeBtn.setBackgroundResource(R.drawable.btn_back_dark);
		}
		if (topbarColor.equals("default")) {
			topbarColor = "#ffffff";
		}
		// White gets a drawable with a bottom line instead of a flat color; any other value must
		// be a color string that Color.parseColor accepts.
		if (topbarColor.equals("#ffffff")) {
			topbarLayout.setBackgroundResource(R.drawable.line_bg_bottom);
		} else {
			topbarLayout.setBackgroundColor(Color.parseColor(topbarColor));
		}
		// List
		HashMap<String, String> sectionMap = new HashMap<>();
		// The section and master push rows go in first, and the adapter is attached before the
		// JSON rows are appended to it.
		sectionMap.put("type", "section");
		sectionMap.put("list", "");
		settingsAdapter.addItem(sectionMap);
		HashMap<String, String> listMap = new HashMap<>();
		listMap.put("type", "push");
		listMap.put("list", getString(R.string.settings_menu_push));
		listMap.put("desc", getString(R.string.push_agree_txt));
		listMap.put("on", pushEnabled ? "1" : "0");
		settingsAdapter.addItem(listMap);
		listView.setAdapter(settingsAdapter);
		// A cached non-empty firstValue avoids the network; otherwise rows are added when the
		// response arrives.
		if (!((ByappsApplication) getApplication()).firstValue.equals("")) {
			applySettingsJson(((ByappsApplication) getApplication()).firstValue);
		} else {
			requestPushState();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the list on resume so the adapter redraws its rows.
		settingsAdapter.notifyDataSetChanged();
	}

}
