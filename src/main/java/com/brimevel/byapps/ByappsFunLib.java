/*
 * Static helpers used across the app for notifications, deep links, network calls, crypto,
 * preferences, time windows and display sizing. The main flow is that an incoming push payload
 * goes through buildAndShowNotification, which uses the quiet-hour and reminder helpers
 * (isTimeBetween, shiftOutOfQuietHours) and posts to the "message" or "retarget" channels set up
 * by createNotificationChannels. Tapping that notification later reaches handleDeeplink, which
 * picks a URL and hands it to MainActivity's page holder or a WebviewActivity. Several methods
 * read the static MainActivity.appContext or MainActivity.currentActivity, so they only work once
 * that activity has set those fields. encrypt and decrypt share the static iv field and the same
 * key-extension rule, so each can read what the other writes.
 */
package com.brimevel.byapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;

import com.google.firebase.messaging.RemoteMessage;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ByappsFunLib {
	
	/**
	 * Shared 16-byte IV used by both encrypt and decrypt. Changing it, or assigning it at runtime,
	 * makes data encrypted earlier undecryptable.
	 */
	public static byte[] iv = new byte[16];
	private static String logTag = "*>FunLib";
	public static ActivityTracker session = new ActivityTracker();
	public static RetargetPush helper;

	/**
	 * Builds an int id from the current month, day, hour, minute and second, so two calls in the
	 * same second give the same id. The largest value, 1231235959, still fits in an int, and a
	 * leading zero month is simply lost (January 5th 09:03:07 gives 105090307).
	 */
	public static int getTimeStampId() {
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.KOREA);
		return Integer.parseInt(format.format(now));
	}

	/**
	 * Builds a fixed five-character digit string from the loop index, stopping as soon as the
	 * length reaches 5. It takes no input, so every call returns the same suffix, which encrypt
	 * and decrypt append to 27-character keys.
	 */
	private static String buildKeySuffix() {
		String result = "";
		for(int i = 7; i >= 0; i--) {
			if(result.equals("")) {
				result += i;
			}
			if(result.equals(i+"")) {
				result += (i-6);
			}
			if(i < 4) {
				result += (i + "" + (i-3));
			}
			if(i < 4) {
				result += i;
			}
			
			if(result.length() == 5) {
				break;
			}
		}

		return result;
	}
	
	/**
	 * Returns a new ARGB_8888 bitmap the same size as the input, with corners of radius pixels
	 * made transparent; the input bitmap is left unchanged.
	 */
	public static Bitmap roundBitmap(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent so that, after the SRC_IN pass, only the
        // rounded-rectangle area keeps any pixels.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was already drawn, so the
        // grey paint colour serves as a mask and never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
	}
	
	/**
	 * Form-encodes msg as UTF-8 (spaces become '+'); returns "" if the encoding step throws.
	 */
	public static String urlEncode(String msg) {
		String result = "";

		try {
			result = URLEncoder.encode(msg,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		
		return result;
	}

	public static void goMainWeb(String uriStr) {

		goMainWebFlagged(uriStr, null, false);
	}

	public static void goMainWebWithExtra(String uriStr, String flag) {

		goMainWebFlagged(uriStr, flag, false);
	}

	/**
	 * Opens uriStr in the main page's web view through openLink, passing flag along. Every failure
	 * (no activity, no web view, a cast or other exception) is reported to the debug endpoint with
	 * restart set to true, so a successful report restarts the app.
	 */
	public static void goMainWebFlagged(String uriStr, String flag, boolean bgLink) {
		try {
			MainActivity mAct = (MainActivity) MainActivity.appContext;
			Log.d(logTag, "URL:"+uriStr+" | "+bgLink);
			
			if(mAct != null) {
				//백그라운드링크는 2페이지 화면일때 1페이지로 이동
				if(bgLink && mAct.viewPager.getChildCount() == 2) {
					// Background links switch the pager to item 1, but only when exactly two
					// children are present.
					mAct.viewPager.setCurrentItem(1, true);//Go main
				}
				
				// pageHolder.webView can be null before the main fragment has built its view,
				// which is why this is checked before openLink.
				ByappsWebView mWebView = mAct.pageHolder.webView;
				if(mWebView != null) {
					mWebView.openLink(uriStr,flag);
				}else {
					ByappsFunLib.sendDebugReport(null, true, "Funlib.goMainWeb mWebView null");
				}
				
			}else {
				ByappsFunLib.sendDebugReport(null, true, "Funlib.goMainWeb mAct null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ByappsFunLib.sendDebugReport(e, true, "Funlib.goMainWeb");
		}	
	}

	/**
	 * Starts WebviewActivity with the given title and URL, marked as opened from settings with a
	 * side animation; the transition override must follow startActivity to apply to this launch.
	 */
	private static void openWebviewActivity(String title, String requestUrl, boolean api, boolean header, MainActivity act){
		Intent fp = new Intent(act, WebviewActivity.class);
		fp.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		fp.putExtra("isApi", api);
		fp.putExtra("isTopbar", header);
		fp.putExtra("title", title);
		fp.putExtra("url", requestUrl);
		fp.putExtra("fromSettings", true);
		fp.putExtra("ani", "side");
		act.startActivity(fp);
		act.overridePendingTransition(R.anim.slide_in_right, R.anim.scale_down);
	}

	/**
	 * Check for android SDK31 Alarm permission
	 */
	public static boolean canScheduleExactAlarm(Context ctx) {
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

		// Below API 31 no exact-alarm permission exists, so the method reports true.
		if (Build.VERSION.SDK_INT >= 31) { //S
			if (alarmManager.canScheduleExactAlarms()) {
				return true;
			} else {
				return false;
			}
		}

		return true;
	}

	/**
	 * check Draw overlay permission
	 */
	public static boolean canDrawOverlay(Context ctx) {

		// Overlay permission only exists from API 23, so older devices always report true.
		if(android.os.Build.VERSION.SDK_INT < 23) {
			return true;
		}

        return Settings.canDrawOverlays(ctx);
	}

	/**
	 * Picks a home URL by the language tag's prefix; every non-Korean branch sets "", which the
	 * fallback below replaces, so all tags currently get the default URL.
	 */
	public static String getHomeUrl(Context ctx) {
		String langStr = getLanguageTag(ctx);
		String baseUrl = "https://m.shop.example";

		if(langStr.startsWith("ko_")) {
			baseUrl = "https://m.shop.example";
		}else if(langStr.startsWith("ja_")) {
			baseUrl = "";
		}else if(langStr.startsWith("vi_")) {
			baseUrl = "";
		}else if(langStr.startsWith("zh_")) {
			if(langStr.equals("zh_TW")) {//Traditional Chinese
				baseUrl = "";
			}else {//Simple Chinese
				baseUrl = "";
			}
		}

		if(baseUrl.equals("")) {
			baseUrl = "https://m.shop.example";
		}

		return baseUrl;
	}

	/**
	 * A channel counts as enabled when its importance is anything other than IMPORTANCE_NONE,
	 * which is what the user sets by turning the channel off.
	 */
	public static boolean isChannelEnabled(Context ctx, String channelId){
		NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);

		boolean importance = notificationChannel.getImportance()!= NotificationManager.IMPORTANCE_NONE;

		return importance;
	}

	/**
	 * Returns true when the colour is dark, meaning its perceived brightness is at most 0.8
	 * (darkness of at least the 0.2 threshold).
	 */
	public static boolean isDarkColor(String color){
		double darkness;
		double sel = 0.2;

		// A "a|b" value, as used for text/background pairs, is judged by its first colour only.
		if(color.contains("|")){
			String[] colors = color.split(Pattern.quote("|"));
			color = colors[0];
		}

		// Anything that fails isHexColor, including upper-case hex such as "#FFFFFF", is treated
		// as white and so reported as light.
		if(!isHexColor(color)) {
			color = "#ffffff";
		}

		int cInt = Color.parseColor(color);
		// Weighted luminance from 0 to 1; for "#cccccc" each channel is 204/255 = 0.8, so darkness
		// is 0.2, not below the threshold, and the colour counts as dark.
		darkness = (Color.red(cInt) * 0.299 + Color.green(cInt) * 0.587 + Color.blue(cInt) * 0.114) / 255;

		darkness = 1-darkness;

		if(darkness < sel) {
			return false; // It's a light color
		}else {
			return true; // It's a dark color
		}
	}

	/**
	 * Accepts only lower-case hex with 3, 6 or 8 digits after '#' and requires the whole string to
	 * match.
	 */
	public static boolean isHexColor(String color){
		final Pattern HEX_COLOR_PATTERN = Pattern.compile("#([0-9a-f]{3}|[0-9a-f]{6}|[0-9a-f]{8})");
		Matcher matcher = HEX_COLOR_PATTERN.matcher(color);
		return matcher.matches();
	}

	/**
	 * On Android 8.0 and later both the app-wide switch and the named channel must be on; earlier
	 * versions have no channels, so only the app-wide switch counts.
	 */
	public static boolean canShowNotification(Context ctx, String channelKey){

		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(ctx);
		boolean notificationsAreEnabled = notificationManagerCompat.areNotificationsEnabled();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (notificationsAreEnabled) {
				return isChannelEnabled(ctx, channelKey);
			} else {
				return false;
			}
		}

		return notificationsAreEnabled;
	}

	public static boolean isAutoRotateOn(Context context){

		// Reads the system auto-rotate setting, treating a missing value as 0 (off).
		int isRotate = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		if(isRotate == 1) {
			return true;
		}else{
			return false;
		}
	}

	public static boolean isTablet(Context ctx){
		// Large and x-large screen layout classes both count as tablets; normal and small do not.
		boolean xlarge = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
		boolean large = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

		if(xlarge || large){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Checks whether checkedTime (or the current time when it is "") lies inside the start to end
	 * window, where the window may cross midnight. Each time is parsed as "HH:mm" onto the same
	 * base day and moved forward one day where needed. For 21:00 to 08:00 with 07:00 the check
	 * time moves to the next day, the end also moves to the next day, and 07:00 falls before
	 * 08:00, so the result is true. With 12:00 the check time is before 21:00, so the result is
	 * false.
	 */
	public static boolean isTimeBetween(String startTime, String endTime, String checkedTime) {
		boolean valid = false;
		SimpleDateFormat sdf;

		try {
			// Start and end must look like H:mm or HH:mm with hours up to 23; checkedTime is not
			// pattern-checked, and an unparsable value ends in the ParseException catch with
			// false.
			if(startTime.matches("^([0-9]|0[0-9]|1?[0-9]|2[0-3]):[0-5]?[0-9]$") && endTime.matches("^([0-9]|0[0-9]|1?[0-9]|2[0-3]):[0-5]?[0-9]$")) {
			} else {
				return false;
			}

			try {
				sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
				Date startTimeDate = sdf.parse(startTime);
				Calendar startCal = Calendar.getInstance();
				startCal.setTime(startTimeDate);

				// An empty checkedTime means now, formatted the same way as the bounds.
				if (checkedTime.equals("")) {
					long now = System.currentTimeMillis();
					Date curDate = new Date(now);
					SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
					checkedTime = dataFormat.format(curDate);
				}

				sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
				Date checkedTimeDate = sdf.parse(checkedTime);
				Calendar checkedCal = Calendar.getInstance();
				checkedCal.setTime(checkedTimeDate);


				sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
				Date endTimeDate = sdf.parse(endTime);
				Calendar endCal = Calendar.getInstance();
				endCal.setTime(endTimeDate);

				// A check time earlier than the end belongs to the day after the start, as with
				// 07:00 in a 21:00 to 08:00 window.
				if (checkedTimeDate.compareTo(endTimeDate) < 0) {
					checkedCal.add(Calendar.DATE, 1);
					checkedTimeDate = checkedCal.getTime();
				}

				// When start is before end, moving the start forward one day pairs it with check
				// times that were also moved forward above.
				if (startTimeDate.compareTo(endTimeDate) < 0) {
					startCal.add(Calendar.DATE, 1);
					startTimeDate = startCal.getTime();
				}

				// Only times at or after the start can be inside; the end is pushed a day ahead
				// when needed so an overnight window closes on the following morning.
				if (!checkedTimeDate.before(startTimeDate)) {
					if (checkedTimeDate.after(endTimeDate)) {
						endCal.add(Calendar.DATE, 1);
						endTimeDate = endCal.getTime();
					}

					if (checkedTimeDate.before(endTimeDate)) {
						valid = true;
					} else {
						valid = false;
					}
				} else {
					valid = false;
				}

			} catch (ParseException e) {
				Log.d(logTag, "kk:" + e.getMessage());
			}

		}catch (Exception e){
			Log.d(logTag, "isTimeBetweenTwoTime:"+e.getMessage());
		}

		return valid;
	}

	public static boolean isNewerThan(String curV, String serverV) {

		// Compared part by part as numbers: 6.0.100 is newer than 6.0.20, 6.0.9 is not.
		String[] cur = curV.split("\\."), server = serverV.split("\\.");
		for (int i = 0; i < Math.max(cur.length, server.length); i++) {
			// A missing part counts as 0, so "6.0" and "6.0.0" are equal and give false; a
			// non-numeric part also parses as 0 through parseIntSafe.
			int c = i < cur.length ? parseIntSafe(cur[i]) : 0, s = i < server.length ? parseIntSafe(server[i]) : 0;
			if (c != s) return s > c;
		}
		return false;
	}

	/**
	 * Returns true when the package is neither a system app nor an updated system app.
	 */
	public static boolean isUserInstalledApp(PackageManager packageManager, String packageName) {
		try {
			ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
			if ((ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				return true;
			} else {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A package that is not installed counts as not user-installed.
			return false;
		}
	}

    /**
     * Logcat truncates long entries, so the string is logged in 3000-character pieces through
     * recursion; 7000 characters give pieces of 3000, 3000 and 1000.
     */
    public static void logLong(String str) {
		if(str.length() > 3000) {
			Log.i("Longlog>>", str.substring(0, 3000));
			logLong(str.substring(3000));
		} else {
			Log.i("Longlog>>", str);
		}
	}

	/**
	 * Returns the decoded value of the first query parameter with that name, or "" when it is
	 * absent.
	 */
	public static String getQueryParam(String uri, String name) {
		String result = "";
		Uri uriF = Uri.parse(uri);

		String tt = uriF.getQueryParameter(name);
		if(tt != null) {
			result = tt;
		}

		return result;
	}

    /**
     * Opens the system screen where the user grants this package exact-alarm permission; the
     * intent action exists only from API 31.
     */
    public static void openExactAlarmSettings(Context context) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, uri);
        context.startActivity(intent);
    }

	public static void saveStringPref(Context act, String key, String value) {

		// A null value is ignored rather than written, so any existing value for the key is left
		// as it is.
		if(value == null) return;

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext());
		if(pref == null) return;

		SharedPreferences.Editor editor = pref.edit();

		editor.putString(key, value);
		// commit writes synchronously, so the value is on disk before this method returns.
		editor.commit();
	}


	/**
	 * Reverses encrypt: Base64-decodes the input, then AES/CBC/PKCS5 decrypts it with the shared
	 * iv and the UTF-8 bytes of the key. Unlike encrypt, every crypto and encoding failure is
	 * thrown to the caller.
	 */
	public static String decrypt(String encrypted, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException{

		// An empty key gives "" without trying to decrypt.
		if(key.equals("")) return "";
		// A 27-character key gets the fixed five-character suffix, giving 32 characters; with
		// single-byte characters that is a 32-byte AES key, matching encrypt.
		if(key.length() == 27) key = key+buildKeySuffix();

		// Base64.DEFAULT decoding also accepts the unwrapped NO_WRAP output that encrypt produces.
		byte[] decodedValue = Base64.decode(encrypted, Base64.DEFAULT);

		IvParameterSpec iv = new IvParameterSpec(ByappsFunLib.iv);

		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

		// Instantiate the cipher
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

		byte[] decryptedByte = cipher.doFinal(decodedValue);

		return new String(decryptedByte, "UTF-8");
	}

	/**
	 * Sends the exception to the debug endpoint without restarting, tagged with the class name of
	 * MainActivity.appContext; if that context is null the NullPointerException is caught and
	 * printed, and nothing is sent.
	 */
	public static void reportException(Exception e){

		try {
			Context actContext = MainActivity.appContext;
			sendDebugReport(e, false, actContext.getClass().getName());
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Encrypts value with AES/CBC/PKCS5, the shared iv and the key's UTF-8 bytes, and returns the
	 * result as single-line Base64. Keys of length 27 are extended exactly as in decrypt so the
	 * two stay compatible.
	 */
	@SuppressLint("TrulyRandom")
	public static String encrypt(String value, String key) {
		String encryptedValue = "";

		// An empty key, like any crypto or encoding failure below, yields "", so callers cannot
		// tell failure from an empty result.
		if(key.equals("")) return encryptedValue;

		try {
			if (key.length() == 27) key = key + buildKeySuffix();
			byte[] plainTextbytes = value.getBytes("UTF-8");

			IvParameterSpec iv = new IvParameterSpec(ByappsFunLib.iv);

			// Get the key
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

			// Instantiate the cipher
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

			byte[] encryptedbytes = cipher.doFinal(plainTextbytes);

			// NO_WRAP keeps the output on one line, so it can be placed in form fields or
			// preferences without line breaks.
			encryptedValue = Base64.encodeToString(encryptedbytes, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return encryptedValue;
	}	
	

	/**
	 * Same as reportException, but the caller decides whether a successful report restarts the
	 * app.
	 */
	public static void reportExceptionWithRestart(Exception e, boolean restart){

		try {
			Context actContext = MainActivity.appContext;
			sendDebugReport(e, restart, actContext.getClass().getName());
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Removes the posted notification with this id; ids come from buildAndShowNotification (2 for
	 * retarget, 3 for popbanner, otherwise the time-based id).
	 */
	public static void cancelNotification(Context ctx, int notifyId) {
		// Clear notification
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
		nMgr.cancel(notifyId);
	}

	/**
	 * Posts a crash or diagnostic report as a form to the debug endpoint through the shared Volley
	 * queue. When restart is true, the app is restarted only after the server answers
	 * successfully; a network error is just logged, so the app keeps running. Everything,
	 * including a null MainActivity.appContext, is caught here so reporting never throws back to
	 * the caller.
	 */
	public static void sendDebugReport(Exception e, final boolean restart, final String tag) {
		Log.d(logTag, "sendDebug");
		try {//Submit exception
			final Context context = MainActivity.appContext;

			String stackTrace = "";
			String msg = "";
			if(e != null) {
				msg = e.getMessage();
				StackTraceElement[] stackTraceLines = e.getStackTrace();
				for (StackTraceElement elem : stackTraceLines) {
					stackTrace += ("    at "+elem)+"\n";
				}
			}
			// The report line is version name, core label, tag and message, followed by one "
			// at ..." line per stack frame; with a null exception both message and trace stay "".
			final String reportStr = getAppVersionName(context)+"(6.0) - "+tag+" -  "+msg+"\n"+ stackTrace;
			Log.e(logTag, "Exception:" + reportStr);

			// Read on the calling thread and captured as final so getParams can use it later on
			// Volley's thread.
			final String app_uid = PrefsStore.getString(context, "app_uid", "");

			StringRequest postRequest = new StringRequest(Request.Method.POST, ApiConfig.SERVER_BASE_URL + "/API6.0/app_debug.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Restart waits for the response so the report is delivered before
						// restartApp ends the process.
						if(restart) {
							Log.d(logTag, "crach restart");
							restartApp();
						}
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(logTag, "onErrorResponse");
					}
				}
			) {

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String>  headers = new HashMap<>();

					// Volley sends getParams() as a form body; this header repeats that type
					// explicitly.
					headers.put("Content-Type", "application/x-www-form-urlencoded");

					return headers;
				}

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {

					Map<String, String> params = new HashMap<>();

					params.put("app_id", "YOUR_APP_ID");
					params.put("app_uid", app_uid);
					params.put("app_os", "android");
					params.put("crash", reportStr);
					params.put("byapps_core_ver", "6.0.20");

					return params;
				}
			};

			VolleyManager.getInstance(context).getRequestQueue().add(postRequest);

		}
		catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Divides pixels by the screen density after scaling density 1.0 by 4 and densities 1.5 and
	 * 2.0 by 2; other densities are used as they are. At density 2.0 the divisor is 4, so 200 px
	 * gives 50, and the result is truncated, not rounded.
	 */
	public static int pxToDp(Context context, float pixel){
		float density = context.getResources().getDisplayMetrics().density;

		if(density == 1){
			density *= 4;
		}else if(density == 1.5) {
			density *= 2;
		}else if(density == 2.0) {
			density *= 2;
		}

		return (int) ((float) (pixel/density));
	}

	/**
	 * Posts params as a form to requestUrl through the shared Volley queue and hands the body or
	 * the VolleyError to the optional callbacks. As a side effect every response also replaces the
	 * "volleyCookie" preference with its Set-Cookie pairs.
	 */
	public static void postRequest(final String tag, final Context context, final String requestUrl, final Map<String, String> params,
								   final ValueCallback<String> onReceiveSuccess, final ValueCallback<VolleyError> onReceiveError){

		StringRequest postRequest = new StringRequest(Request.Method.POST, requestUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(tag, "response url:"+requestUrl);
						Log.d(tag, " =>"+ response);
						if(onReceiveSuccess != null) {
							onReceiveSuccess.onReceiveValue(response);
						}
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							// Falls back to the application context when the caller passed none;
							// this context is only used in the log line below.
							Context ctx = context != null ? context : ByappsApplication.getAppContext();

							Log.d(logTag, "----------:"+(ctx==null));
							String errorMsg = "request Error\nurl : "+requestUrl;
							if(error != null && error.networkResponse != null && error.networkResponse.data != null){
								errorMsg = "\nmessage : " + new String(error.networkResponse.data);
							}
							Log.d(tag,errorMsg);
							error.printStackTrace();

							if(onReceiveError != null) {
								onReceiveError.onReceiveValue(error);
							}
						}catch (Exception err){
							err.printStackTrace();
						}
					}
				}
		) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// Runs on Volley's worker thread before the success listener, so the stored cookie
				// string is already updated when onReceiveSuccess sees the body.
				try {
					List<Header> volleyHeaders = response.allHeaders;

					JSONObject Output = new JSONObject();
					for (Header volleyHeader : volleyHeaders) {
						if (volleyHeader.getName().equals("Set-Cookie")) {
							// Splits each Set-Cookie header at its first '=', so "sid=abc; Path=/"
							// stores key "sid" with value "abc; Path=/"; a later header with the
							// same name overwrites an earlier one in the JSON object.
							Output.put(volleyHeader.getValue().substring(0, volleyHeader.getValue().indexOf("=")),
								volleyHeader.getValue().substring(volleyHeader.getValue().indexOf("=")+1));
						}
					}

					// A response without cookies stores "", so cookies from an earlier response
					// are cleared rather than kept.
					String cookieStr = Output.length() > 0 ? Output.toString() : "";
					PrefsStore.putString(context, "volleyCookie", cookieStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Delegates body decoding to StringRequest after the header scan.
				return super.parseNetworkResponse(response);
			}

		};

		VolleyManager.getInstance(context).getRequestQueue().add(postRequest);
	}

	/**
	 * Convenience entry for a push or intent source with no extra data map.
	 */
	public static void sendNotification(Context ctx, RemoteMessage remoteMessage, Intent inten, Bitmap imgBitmap) {
		buildAndShowNotification(ctx, remoteMessage, inten, imgBitmap, null);
	}

	/**
	 * Builds and posts a custom-layout notification from an FCM message, a reminder intent, or a
	 * data map, then runs follow-ups: one-time badge reset, optional reminder alarm, and optional
	 * popup activities. The payload fills title, msg, link, type, colours and image; the user's
	 * ps1 (vibrate), ps2 (sound) and ps4 (popup when the screen is off) preferences are read and
	 * then cleared during quiet hours. The notification id also serves as the PendingIntent
	 * request code, so retarget and popbanner messages replace their previous notification while
	 * others stack.
	 */
	public static void buildAndShowNotification(Context ctx, RemoteMessage remoteMessage, Intent inten, Bitmap imgBitmap, HashMap<String, String> dataMap) {
		Log.d(logTag, "sendNotification");
		String title = "";
		String msg = "";
		String openurl = "";
		String openType = "";
		String popup = "";
		String pushCheckIdx = "";
		String text_color = "";
		String imgUrl = "";
		int set_time_count = 0;
		String notice_title = "";
		boolean ps1 = false;
		boolean ps2 = false;
		boolean ps4 = false;

		// Sources are used in order: remote message first, then intent extras, and a data map only
		// when both are null. The map supplies msg_type alone.
		if(remoteMessage != null) {
			title = remoteMessage.getData().get("title");
			notice_title = remoteMessage.getData().get("notice_title");
			msg = remoteMessage.getData().get("msg");
			openType = remoteMessage.getData().get("msg_type");//openType;
			popup = remoteMessage.getData().get("popup");
			imgUrl = remoteMessage.getData().get("image_url");
			openurl = remoteMessage.getData().get("short_cut");
			text_color = remoteMessage.getData().get("text_color");
			pushCheckIdx = remoteMessage.getData().get("msg_idx"); //pushCheckIdx;
			if(remoteMessage.getData().containsKey("set_time_count")){
				set_time_count = Integer.parseInt(remoteMessage.getData().get("set_time_count"));
			}

		}else if(inten != null) {
			// Reminder broadcasts carry the same keys as a push payload, which is why they can be
			// read back here.
			Bundle bundle = inten.getExtras();

			title = bundle.getString("title");
			notice_title = bundle.getString("notice_title");
			msg = bundle.getString("msg");
			openType = bundle.getString("msg_type");
			popup = bundle.getString("popup");
			imgUrl = bundle.getString("image_url");
			openurl = bundle.getString("short_cut");
			text_color = bundle.getString("text_color");
			pushCheckIdx = bundle.getString("msg_idx");
			set_time_count = bundle.getInt("set_time_count");

		}else if(dataMap != null) {
			Log.d(logTag, "mapdata:"+dataMap.toString());
			openType = dataMap.get("msg_type");
		}

		// Null-proofs the fields that are later used with equals/contains; openurl, imgUrl and
		// notice_title are still read as they came in.
		if(title == null) title = "";
		if(msg == null) msg = "";
		if(openType == null) openType = "";
		if(text_color == null) text_color = "";
		if(popup == null) popup = "";

		// "#USER#" is replaced with the stored user name, or with a Korean default when none is
		// stored.
		if(title.contains("#USER#")) {
			String user_name = (String) PrefsStore.getString(ctx, "userName", "회원");
			title = title.replace("#USER#", user_name);
		}

		if(msg.contains("#USER#")) {
			String user_name = (String) PrefsStore.getString(ctx, "userName", "회원");
			msg = msg.replace("#USER#", user_name);
		}

		String retargetId = "retarget";
		// Retarget links carry set_time_count: the cart endpoint gets it as "?rtn=N"; other links
		// get the retarget marker and "byapps_no=N" appended with '&' or '?' depending on whether
		// a query already exists.
		if(openType.equals("retarget") && !openurl.equals("")){
			if(openurl.contains("/API6.0/app_retarget_cart.php")) {
				//set_time_count 할인쿠폰을 정해진 횟수만큼 쓸수있는기능때문에 적용
				openurl = openurl + "?rtn="+set_time_count;
			}else{
				String jn = openurl.contains("?") ? "&" : "?";
				openurl = openurl + jn + "from=byapps_retarget_service&byapps_no="+set_time_count;
			}

		}

		// An empty title falls back to the app name so the notification never shows a blank
		// heading.
		if(title == null || title.equals("")) {
			title = ctx.getString(R.string.app_name);
		}

		// text_color is expected as "textHex|backgroundHex" without '#', for example
		// "ffffff|000000".
		String textColor [] = null;
		if(!text_color.equals("")) {
			textColor = text_color.split(Pattern.quote("|"));
		}

		Boolean ps1_check = PrefsStore.getBoolean(ctx, "ps1", false);
		Boolean ps2_check = PrefsStore.getBoolean(ctx, "ps2", false);
		Boolean ps4_check = PrefsStore.getBoolean(ctx, "ps4", false);

		if(ps1_check){
			ps1 = true;
		}else{
			ps1 = false;
		}

		if(ps2_check){
			ps2 = true;
		}else{
			ps2 = false;
		}

		if(ps4_check){
			ps4 = true;
		}else{
			ps4 = false;
		}

        // Both switches default to on when the user never set them.
        Boolean enableTime = PrefsStore.getBoolean(ctx, "ps_etiquette", true);
        Boolean enableReminder = PrefsStore.getBoolean(ctx, "ps_reminder", true);
		if(enableTime){
			// Quiet hours are fixed at 21:00 to 08:00; inside them vibrate, sound and screen-off
			// popup are all turned off.
			String times[] = "21:00~08:00".split(Pattern.quote("~"));

			if(isTimeBetween(times[0], times[1], "")){
				ps1 = ps2 = ps4 = false;
			}
		}

		// With only sound on, a phone already in vibrate mode stays silent instead of ringing.
		if(!ps1 && ps2) {//sound on, vibrate off
			AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

			if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) { //check is vibrate mode
				ps2 = false; //no bell
			}
		}

        // Tapping the notification opens MainActivity with these extras, which handleDeeplink
        // reads back as openurl, openType and pushCheckIdx.
        Intent notificationIntent = new Intent(ctx, MainActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        notificationIntent.putExtra("openurl", openurl);
        notificationIntent.putExtra("openType", openType);
        notificationIntent.putExtra("pushCheckIdx", pushCheckIdx);
		Log.d(logTag, "openurl:"+openurl+" | openType:"+openType+" | pushCheckIdx:"+pushCheckIdx);

		//notification 고유 id
		int notifyId = getTimeStampId();
		// Fixed ids make a new retarget (2) or popbanner (3) notification replace the previous one
		// of that kind.
		if (openType.startsWith("retarget")) {
			notifyId = 2;
		} else if (openType.equals("popbanner")) {
			notifyId = 3;
		}

		// FLAG_UPDATE_CURRENT with the id as request code keeps each stacked notification's extras
		// separate while updating a replaced one.
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(ctx, notifyId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// The launcher icon is turned into a bitmap for use as the large icon.
		Drawable drawable = ctx.getResources().getDrawable(R.mipmap.ic_launcher, null);
		Bitmap bm = drawableToBitmap(drawable);

		RemoteViews contentView = new RemoteViews(ctx.getPackageName(), R.layout.noti_style);
		RemoteViews bigContentView = new RemoteViews(ctx.getPackageName(), R.layout.noti_big_style);

		if(!text_color.equals("")) {

			// Each colour is parsed as plain hex; "ff0000" becomes 0x00ff0000, and the subtraction
			// below turns it into the opaque 0xffff0000.
			int text_color_i = Integer.parseInt(textColor[0], 16);
			int bg_color_i = Integer.parseInt(textColor[1], 16);

			// subtracting 0x1000000 sets the alpha byte of a 6-digit RGB value to 0xFF
			contentView.setTextColor(R.id.push_from, text_color_i-0x1000000);
			contentView.setTextColor(R.id.push_time, text_color_i-0x1000000);
			contentView.setTextColor(R.id.push_title, text_color_i-0x1000000);
			contentView.setTextColor(R.id.push_message, text_color_i-0x1000000);
			contentView.setTextColor(R.id.push_notice, text_color_i-0x1000000);

			contentView.setInt(R.id.push_pannel, "setBackgroundColor", bg_color_i-0x1000000);

			bigContentView.setTextColor(R.id.push_from, text_color_i-0x1000000);
			bigContentView.setTextColor(R.id.push_time, text_color_i-0x1000000);
			bigContentView.setTextColor(R.id.push_title, text_color_i-0x1000000);
			bigContentView.setTextColor(R.id.push_message, text_color_i-0x1000000);

			bigContentView.setInt(R.id.push_pannel, "setBackgroundColor", bg_color_i-0x1000000);
			bigContentView.setInt(R.id.noti_big_leftView, "setBackgroundColor", bg_color_i-0x1000000);
			bigContentView.setInt(R.id.noti_big_rightView, "setBackgroundColor", bg_color_i-0x1000000);
			bigContentView.setInt(R.id.noti_big_bottomView, "setBackgroundColor", bg_color_i-0x1000000);
		}

		contentView.setTextViewText(R.id.push_from, ctx.getString(R.string.app_name));
		contentView.setTextViewText(R.id.push_time, getNowLabel());
		contentView.setTextViewText(R.id.push_title, title);
		contentView.setTextViewText(R.id.push_message, msg);

		// With a notice title, the collapsed view shows the notice line in place of the message
		// body.
		if(!TextUtils.isEmpty(notice_title)){
			contentView.setViewVisibility(R.id.push_notice, View.VISIBLE);
			contentView.setTextViewText(R.id.push_notice, notice_title);
			contentView.setViewVisibility(R.id.push_message, View.GONE);
		}else{
			contentView.setViewVisibility(R.id.push_notice, View.GONE);
			contentView.setViewVisibility(R.id.push_message, View.VISIBLE);
		}

		bigContentView.setTextViewText(R.id.push_from, ctx.getString(R.string.app_name));
		bigContentView.setTextViewText(R.id.push_time, getNowLabel());
		bigContentView.setTextViewText(R.id.push_title, title);
		bigContentView.setTextViewText(R.id.push_message, msg);

		// One-element array so the image callback below can reach the notification that is built
		// later in this method.
		final Notification[] postedNotification = new Notification[1];
		final int postedNotifyId = notifyId;

		// A supplied bitmap is used directly; otherwise an image URL is fetched asynchronously;
		// otherwise the app icon view stays visible.
		if(imgBitmap != null) {
			contentView.setViewVisibility(R.id.push_icon, View.GONE);
			contentView.setViewVisibility(R.id.push_img, View.VISIBLE);
			bigContentView.setViewVisibility(R.id.push_img, View.VISIBLE);

			contentView.setImageViewBitmap(R.id.push_img, imgBitmap);
			// The expanded view gets a copy with 50-pixel rounded corners, while the collapsed
			// view gets the bitmap as it is.
			bigContentView.setImageViewBitmap(R.id.push_img, ByappsFunLib.roundBitmap(imgBitmap, 50));

		}else if(!TextUtils.isEmpty(imgUrl)) {

			//Make bitmap from url
			Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap bitmap) {
					contentView.setViewVisibility(R.id.push_icon, View.GONE);
					contentView.setViewVisibility(R.id.push_img, View.VISIBLE);
					bigContentView.setViewVisibility(R.id.push_img, View.VISIBLE);

					contentView.setImageViewBitmap(R.id.push_img, bitmap);
					bigContentView.setImageViewBitmap(R.id.push_img, ByappsFunLib.roundBitmap(bitmap, 50));

					// When the image arrives after posting, the notification is posted again with
					// the same id and FLAG_ONLY_ALERT_ONCE, so it updates without sounding a
					// second time.
					if(postedNotification[0] != null) {
						postedNotification[0].flags |= Notification.FLAG_ONLY_ALERT_ONCE;
						NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
						manager.notify(postedNotifyId, postedNotification[0]);
					}
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					contentView.setViewVisibility(R.id.push_icon, View.VISIBLE);
					contentView.setViewVisibility(R.id.push_img, View.GONE);
					bigContentView.setViewVisibility(R.id.push_img, View.GONE);
				}
			};


			// Zero width and height ask Volley to decode the image at full size.
			int maxWidth = 0; // 원래 크기로 보여달라 요청하는 것 (사이즈 조절하고 싶으면 여기서)
			int maxHeight = 0;
			ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
			Bitmap.Config decodeConfig = Bitmap.Config.ARGB_8888;


			ImageRequest request = new ImageRequest(imgUrl, listener, maxWidth, maxHeight, scaleType, decodeConfig, errorListener);

			VolleyManager.getInstance(ctx).getRequestQueue().add(request);

		}else {
			contentView.setViewVisibility(R.id.push_icon, View.VISIBLE);
			contentView.setViewVisibility(R.id.push_img, View.GONE);
			bigContentView.setViewVisibility(R.id.push_img, View.GONE);
		}



		// From Android 12 the system draws its own header around custom views, so the custom top
		// bar is hidden and the margins are reset.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){//Android S

			contentView.setViewVisibility(R.id.push_topLayout, View.GONE);

			bigContentView.setViewLayoutMargin(R.id.noti_big_topLayout, RemoteViews.MARGIN_LEFT, ByappsFunLib.dpToPx(ctx, 0), 0);
			bigContentView.setViewLayoutMargin(R.id.noti_big_contentLayout, RemoteViews.MARGIN_LEFT, ByappsFunLib.dpToPx(ctx, 0), 0);
			bigContentView.setViewLayoutMargin(R.id.noti_big_contentLayout, RemoteViews.MARGIN_RIGHT, ByappsFunLib.dpToPx(ctx, 0), 0);

			contentView.setViewLayoutMargin(R.id.push_icon, RemoteViews.MARGIN_RIGHT, ByappsFunLib.dpToPx(ctx, 0), 0);

			bigContentView.setViewLayoutHeight(R.id.push_img, ViewGroup.LayoutParams.WRAP_CONTENT, TypedValue.COMPLEX_UNIT_PX);

			contentView.setViewLayoutMargin(R.id.push_contentLayout, RemoteViews.MARGIN_BOTTOM, ByappsFunLib.dpToPx(ctx, 0), 0);

			// With custom colours the collapsed content gets a 12 dp left inset and the coloured
			// side and bottom strips of the big view are shown.
			if(!TextUtils.isEmpty(text_color)) {
				contentView.setViewLayoutMargin(R.id.push_contentLayout, RemoteViews.MARGIN_LEFT, ByappsFunLib.dpToPx(ctx, 12), 0);

				bigContentView.setViewVisibility(R.id.noti_big_leftView, View.VISIBLE);
				bigContentView.setViewVisibility(R.id.noti_big_rightView, View.VISIBLE);
				bigContentView.setViewVisibility(R.id.noti_big_bottomView, View.VISIBLE);
			}else {
				contentView.setViewLayoutMargin(R.id.push_contentLayout, RemoteViews.MARGIN_LEFT, ByappsFunLib.dpToPx(ctx, 0), 0);
			}
		}

		//Android 8.0 or upper
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channel ids must match those created in createNotificationChannels; on Android 8.0
			// and later, vibration and sound come from the channel, so ps1/ps2 only apply in the
			// older branch.
			String channelId = openType.startsWith("retarget") ? retargetId : "message";
			Notification.Builder mBuilder;

            //build notification via Notification.Builder
			mBuilder = new Notification.Builder(ctx, channelId);

			// On Android 12 and later setShowWhen displays the post time, since the custom top bar
			// that showed it is hidden.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){//Android S

				bigContentView.setViewVisibility(R.id.noti_big_topLayout, View.GONE);

				mBuilder.setLargeIcon(bm)
						.setContentTitle(title)
						.setContentText(msg).setAutoCancel(true)
						.setWhen(System.currentTimeMillis()).setShowWhen(true)
						.setContentIntent(pendingNotificationIntent)
						.setOnlyAlertOnce(false);

			}else{

				mBuilder.setLargeIcon(bm)
						.setContentTitle(title)
						.setContentText(msg).setAutoCancel(true)
						.setContentIntent(pendingNotificationIntent)
						.setOnlyAlertOnce(false);
			}

			//Android 13
			if(Build.VERSION.SDK_INT >= 33) {
				mBuilder.setSmallIcon(R.drawable.icon_small_icon);
				contentView.setViewLayoutMargin(R.id.push_textLayout, RemoteViews.MARGIN_TOP, ByappsFunLib.dpToPx(ctx, 0), 0);
				contentView.setViewLayoutMargin(R.id.push_textLayout, RemoteViews.MARGIN_BOTTOM, ByappsFunLib.dpToPx(ctx, 0), 0);
			}else{
				mBuilder.setSmallIcon(R.mipmap.ic_launcher);
			}

			// "notice" messages also set a full-screen intent, so the system may open MainActivity
			// directly.
			if(openType.equals("notice")) {
				mBuilder.setFullScreenIntent(pendingNotificationIntent, true);
			}

			mBuilder.setCustomContentView(contentView);
			mBuilder.setCustomBigContentView(bigContentView);

			// A big-picture style is used only for a bitmap passed in up front and only from
			// Android 10; otherwise a big-text style is used and the collapsed text prefers
			// notice_title over msg.
			if(imgBitmap != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
				Notification.BigPictureStyle style = new Notification.BigPictureStyle();
				style.setBigContentTitle(title).setSummaryText(msg).bigPicture(imgBitmap);
				mBuilder.setStyle(style);
			}else{
				Notification.BigTextStyle style = new Notification.BigTextStyle();
				style.setBigContentTitle(title).bigText(msg);

				if(TextUtils.isEmpty(notice_title)){
					mBuilder.setContentText(msg);
				}else{
					mBuilder.setContentText(notice_title);
				}

				mBuilder.setStyle(style);
			}

			Notification notification = mBuilder.build();
			// Stored before notify so a later image callback can repost this same object.
			postedNotification[0] = notification;

		    NotificationManager notificationmanager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		    notificationmanager.notify(notifyId, notification);

		}else {
			// Before Android 8.0 there are no channels, so priority, vibration and sound are set
			// on the notification itself.
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
			mBuilder.setPriority(Notification.PRIORITY_MAX);

			mBuilder.setLargeIcon(bm).setSmallIcon(R.mipmap.ic_launcher)
					.setTicker(title).setContentTitle(title)
					.setContentText(notice_title).setAutoCancel(true)
					.setContentIntent(pendingNotificationIntent);
			if(openType.equals("notice")) {
				mBuilder.setFullScreenIntent(pendingNotificationIntent, true);
			}
			mBuilder.setCustomContentView(contentView);
			if(imgBitmap != null){
				mBuilder.setCustomBigContentView(bigContentView);
			}

            //Detect notification option
			Notification notification = mBuilder.build();
			postedNotification[0] = notification;

			// defaults is changed after build and before notify, which is the point at which the
			// system reads it.
			if(ps1) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}

			if(ps2) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}

		    NotificationManager notificationmanager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		    notificationmanager.notify(notifyId, notification);

		}

		// On the first notification only, a zero badge count is broadcast once and a flag is
		// stored so later notifications skip it.
		Boolean samsungPushBadgeInitialized = PrefsStore.getBoolean(ctx, "samsungPushBadgeInitialized", false);
		if(!samsungPushBadgeInitialized) {
			ByappsFunLib.updateBadgeCount(ctx, 0);
			PrefsStore.putBoolean(ctx, "samsungPushBadgeInitialized", true);
		}

		// A popup value such as "R_30" schedules a reminder 30 minutes later when reminders are
		// enabled; "R_" alone or a non-numeric value parses to 0 and schedules nothing.
		if(popup.contains("R_") && enableReminder) {
			int minute = parseIntSafe(popup.replace("R_", ""));

			if(!popup.equals("") && minute > 0) {
				AlarmManager manager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
				Intent intentAlarm = new Intent(ctx, NotiReceiver.class);

				intentAlarm.putExtra("title", title);
				intentAlarm.putExtra("notice_title", notice_title);
				intentAlarm.putExtra("msg", msg);
				intentAlarm.putExtra("msg_type", openType+"_reminder");
				intentAlarm.putExtra("msg_idx", pushCheckIdx);
				intentAlarm.putExtra("image_url", imgUrl);
				intentAlarm.putExtra("short_cut", openurl);
				intentAlarm.putExtra("text_color", text_color);
				intentAlarm.putExtra("popup", "");
				intentAlarm.putExtra("reminder_tag", notifyId);

				// All reminders share request code 1002, so AlarmManager replaces any pending
				// reminder alarm with the new one.
				int alarmRequestId = 1002;

				PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(ctx, alarmRequestId, intentAlarm, PendingIntent.FLAG_IMMUTABLE);

				// With quiet hours enabled a reminder that would fire between 21:00 and 08:00 is
				// moved by shiftOutOfQuietHours.
				long reservedTime = System.currentTimeMillis() + (minute * 1000 * 60);

				//shift out of quiet hours 21:00~08:00
				if(enableTime) {
					reservedTime = shiftOutOfQuietHours(reservedTime);
				}
				// On Android 6.0 and later the alarm is set only when exact alarms are allowed;
				// otherwise no reminder is scheduled.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(ByappsFunLib.canScheduleExactAlarm(ctx)) {
                        manager.setExactAndAllowWhileIdle(AlarmManager.RTC, reservedTime, pendingAlarmIntent);
                    }
                }else {
					manager.set(AlarmManager.RTC, reservedTime, pendingAlarmIntent);
				}
			}
		}

		PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);//PowerManager.isScreenOn is Deprecated by Google
		boolean isScreenOn = powerManager.isInteractive();

		// "Y" opens the message popup activity on every device state; it runs in its own task and
		// stays out of recents.
		if (popup.equals("Y")) {
			Intent intent = new Intent(ctx, ShowMSGActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("msg", msg);
			intent.putExtra("openUrl", openurl);
			intent.putExtra("imgUrl", imgUrl);
			intent.putExtra("openType", openType);
			intent.putExtra("pushCheckIdx", pushCheckIdx);

			ctx.startActivity(intent);
		}


		// The screen-off popup opens only when ps4 survived the quiet-hour check and the device is
		// not interactive.
		if(ps4 && !isScreenOn) {
			Intent it = new Intent(ctx, PushPopupActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

			it.putExtra("msg", msg);
			it.putExtra("openurl", openurl);
			it.putExtra("imgurl", imgUrl);
			it.putExtra("openType", openType);
			it.putExtra("pushCheckIdx", pushCheckIdx);

			ctx.startActivity(it);
		}
		
	}

	/**
	 * Starts a fresh task at the launcher activity, then ends the process; the new task comes up
	 * in a new process.
	 */
	public static void restartApp(){
		// This is Restart
		Context ctx = MainActivity.appContext;
		PackageManager packageManager = ctx.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(ctx.getPackageName());
		ComponentName componentName = intent.getComponent();
		Intent mainIntent = Intent.makeRestartActivityTask(componentName);
		ctx.startActivity(mainIntent);

		// Exiting right after startActivity drops all in-memory state, including the static fields
		// in this class.
		Runtime.getRuntime().exit(0);
	}


	/**
	 * Sends the launcher-badge broadcast with the count, package and this package's MainActivity
	 * class name; launchers that do not listen for this action ignore it.
	 */
	public static void updateBadgeCount(Context ctx, int count) {
		String packageName = ctx.getPackageName();
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", packageName);
		intent.putExtra("badge_count_class_name", packageName+".MainActivity");
		ctx.sendBroadcast(intent);
	}

	/**
	 * Returns the installed versionName, or "1.0" if the package lookup fails.
	 */
	public static String getAppVersionName(Context context) {

		PackageInfo pinfo;
		String appVer = "";

		try {
			pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVer = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			appVer = "1.0";
		}

		return appVer;
	}

	public static void handleDeeplink(Intent intent, String uri) {
		Log.d(logTag, "setDeeplink: ");
		final MainActivity mAct = (MainActivity) MainActivity.currentActivity;

		final MainFragment mTmp = mAct.pageHolder;

		boolean goMain = false;
		String urlStr = uri;
		// An empty uri means the home URL for the current language.
		if(urlStr.equals("")){
			urlStr = ByappsFunLib.getHomeUrl(mAct);
		}

		String openurl = "";

		if(intent.getStringExtra("openurl") == null){

			if(intent != null) {
				if(intent.getData() != null) {
					if (intent.getData().toString().contains("openurl")) {
						urlStr = intent.getData().getQueryParameter("openurl");
						goMain = true;
					} else {
						if (intent.getData().toString().startsWith("http://") || intent.getData().toString().startsWith("https://")) {
							urlStr = intent.getData().toString();
							goMain = true;
						} else {
							if(intent.getData().getQueryParameter("url") != null) {
								urlStr = intent.getData().getQueryParameter("url");
								goMain = true;
							}
						}
					}
				}else{
					// With no data URI, a referrer URL saved earlier under "app_refer_openurl" is
					// used when one exists.
					String pendUrl = ( (String) PrefsStore.getString(mAct, "app_refer_openurl", "") );
					Log.d(logTag, "app_refer_openurl:"+pendUrl);

					if(!pendUrl.equals("")){
						urlStr = pendUrl;
						goMain = true;
					}
				}
			}

		}else{
			openurl = intent.getStringExtra("openurl");
			goMain = true;
		}

		String pushCheckIdx = "";
		if(intent.getStringExtra("pushCheckIdx") != null) {
			pushCheckIdx = intent.getStringExtra("pushCheckIdx");
		}

		String openType = "";

		if(intent.getStringExtra("openType") != null) {
			openType = intent.getStringExtra("openType");
		}

		Log.d(logTag, "openurl:"+openurl+":::"+pushCheckIdx);

		// Matching is by exact string or prefix; anything not matched here becomes the URL loaded
		// in the main page.
		if(!openurl.equals("")){
			Log.d(logTag, "openurl2:"+openurl+":::"+pushCheckIdx);
			if (openType.equals("retarget") && openurl.contains("/API6.0/app_retarget_cart.php")) {
				mTmp.setPendingUrl(openurl);

			}else if(openType.equals("appreport")){
				mTmp.setPendingUrl(openurl);

			}else if(openType.equals("appcart")){
				mTmp.setPendingUrl(openurl);

			}else if(openurl.equals("byapps://shopNews")){
				mTmp.setPendingUrl(ApiConfig.SERVER_BASE_URL + "/API6.0/news_feed.php");

			}else if(openurl.equals("byapps://shopPush")){
				mTmp.setPendingUrl(ApiConfig.SERVER_BASE_URL + "/API6.0/push_feed.php");

			}else if(openurl.equals("byapps://shopCoupon")){
				mTmp.setPendingUrl(ApiConfig.SERVER_BASE_URL + "/API6.0/app_coupon.php");

			}else if(openurl.equals("byapps://appPointList")){
				mTmp.setPendingUrl(ApiConfig.SERVER_BASE_URL + "/API6.0/reward_list.php");

			}else if(openurl.equals("byapps://ccf")){
				mTmp.setPendingUrl(ApiConfig.SERVER_BASE_URL + "/API6.0/app_feedback.php?pidx="+pushCheckIdx);

			}else if(openurl.equals("byapps://plc")){
				mTmp.setPendingUrl("");
				int bNoRetarget = (int) (PrefsStore.getInt(mAct, "no_retarget", 0));
				String retargetParam = "utm_source=byapps_mai_retarget&byapps_reno="+bNoRetarget;
				String jn = urlStr.contains("?") ? "&" : "/?";
				urlStr = urlStr + jn + retargetParam;

			}else if(openurl.startsWith("byapps://window")){
				mTmp.setPendingUrl(openurl.replaceFirst("byapps:\\/\\/window\\?", ""));

			}else if(openurl.startsWith("byapps://safari")){
				// Safari links open in an external browser, and the pending URL is cleared so no
				// in-app web view follows.
				mTmp.setPendingUrl(openurl.replaceFirst("byapps:\\/\\/safari\\?", ""));
				if(!mTmp.getPendingUrl().equals("")) {
					mTmp.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mTmp.getPendingUrl())));
				}
				mTmp.setPendingUrl("");

			}else{
				urlStr = openurl;
			}

			goMain = true;
		}

		// openType routes apply only when the openurl handling above left nothing pending.
		if(mTmp.getPendingUrl().equals("")) {
			if(openType.equals("news")) {
				mTmp.setPendingUrl(ApiConfig.SERVER_BASE_URL + "/API6.0/news_feed.php");

			}else if(openType.equals("push")){
				mTmp.setPendingUrl(ApiConfig.SERVER_BASE_URL + "/API6.0/push_feed.php");

			}else if(openType.equals("coupon")) {
				mTmp.setPendingUrl(ApiConfig.SERVER_BASE_URL + "/API6.0/app_coupon.php");

			}else if(openType.equals("point") || openType.equals("point_reminder")) {
				// The reward list opens only for users with a stored byappsID, after the same
				// 1.5-second delay.
				if(hasByappsId(mAct)){
					new Handler().postDelayed(new Runnable() {
						public void run() {
							openRewardList(mAct);
						}
					}, 1500);
				}

			}else if(openType.equals("naverlive") || openType.equals("naverlive_reminder")) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						mAct.openNativeShopping();
					}
				}, 1500);
			}
		}


		// The delay lets the main activity finish coming up before the web view is stacked on it;
		// the pending URL is read and cleared when the Runnable runs, not now.
		if(!mTmp.getPendingUrl().equals("")) {
			Log.d(logTag, mTmp.getPendingUrl());
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Intent fp = new Intent(mAct, WebviewActivity.class);
					fp.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					fp.putExtra("isApi", true);
					fp.putExtra("isTopbar", true);
					fp.putExtra("url", mTmp.getPendingUrl());
					fp.putExtra("ani", "up");
					mTmp.startActivity(fp);
					mTmp.setPendingUrl("");

				}
			}, 1500);
		}
		
		// Click reporting: retarget_mai clicks go through checkRetarget, popbanner clicks through
		// the finish-popup endpoint, other pushes with an index through checkPush, and plain
		// retarget links only when they are not cart links.
		if(openType.equals("retarget_mai") && !pushCheckIdx.equals("")) {
			mTmp.checkRetarget(urlStr, "mai_click", pushCheckIdx);

		} else if(!pushCheckIdx.equals("")) {
			if(openType.equals("popbanner")) {

				String pidx = pushCheckIdx;
				String apiUrl = ApiConfig.SERVER_BASE_URL + "/API6.0/app_finish_popup.php";

				mTmp.sendPopClick(pidx, apiUrl);
			}else{
				mTmp.checkPush(pushCheckIdx);
			}

		} else if(openType.equals("retarget") && !urlStr.contains("/API6.0/app_retarget_cart.php")) {
			mTmp.checkRetarget(urlStr, "retarget_click", "");
		}

        // Runs for every deep link, so the main page always receives urlStr even when a separate
        // web view was also scheduled.
        mTmp.handleUrl(urlStr, goMain);
	}

	/**
	 * Returns the stored auto-login choice when the key exists; otherwise the ApiConfig default.
	 */
	public static Boolean getAutoLogin(Context ctx) {
		Boolean isAutoLogin = ApiConfig.FLAG_LEGACY_OFF_3;
		if(PrefsStore.containsKey(ctx, "auto_login")) {
			isAutoLogin = PrefsStore.getBoolean(ctx, "auto_login", false);
		}

		return isAutoLogin;
	}

	/**
	 * Locks certain full-screen activities to portrait; other activities follow the sensor when
	 * auto-rotate is on and are otherwise fixed to the rotation stored on the application.
	 */
	public static void applyScreenOrientation(Activity act) {
		String componentName = act.getComponentName().toString();

		try {

			// Matching is by substring of the component name, so any activity whose name contains
			// one of these words is locked to portrait.
			if (componentName.contains("SplashActivity") || componentName.contains("NoticeActivity") || componentName.contains("PopBannerActivity") ||
					componentName.contains("PushBannerActivity") || componentName.contains("ShowMSGActivity")) {
				act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {

				if( isAutoRotateOn(act) ) {
					act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}else{
					// The rotation is read from ByappsApplication and maps ROTATION_0/90/180/270
					// to portrait, landscape, reverse portrait and reverse landscape; any other
					// value leaves the orientation as it is.
					int rotation = ((ByappsApplication) act.getApplication()).rotation;

					if (rotation == Surface.ROTATION_0) { //portrait
						act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

					} else if (rotation == Surface.ROTATION_180) { //180-portrait
						act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);

					} else if (rotation == Surface.ROTATION_90) { //landscape
						act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

					}else if (rotation == Surface.ROTATION_270) { //landscape
						act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					}
				}
			}
		} catch(IllegalStateException ise){
			// orientation cannot be changed for this activity; ignored
		}
	}

	/**
	 * Sets the app locale, records it, and restarts MainActivity in a new cleared task so every
	 * screen reloads its strings. "tw" becomes zh_TW and "zh" becomes zh_CN; other codes keep the
	 * application's country code.
	 */
	public static void changeLanguage(Context context, String locale_lang) {
		String country = ByappsApplication.countryCode;

		if(locale_lang.equals("tw")) {
			country = "TW";
			locale_lang = "zh";

		}else if(locale_lang.equals("zh")){
			country = "CN";

		}

		Locale myLocale = new Locale(locale_lang, country);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.setLocale(myLocale);
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		
		// set_lang is stored before getHomeUrl runs because getHomeUrl reads it through
		// getLanguageTag.
		PrefsStore.putString(context, "set_lang", locale_lang+"_"+country);
		PrefsStore.putString(context, "homeurl", getHomeUrl(context));

		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		(context).startActivity(intent);
	}

	/**
	 * Collapsed-notification time label such as "03/05 PM 2:07"; the AM/PM text follows the
	 * default locale.
	 */
	public static String getNowLabel() {
		Date now = new Date();
		String format_time = "MM/dd a h:mm";
		SimpleDateFormat dataFormat = new SimpleDateFormat(format_time, Locale.getDefault());
		return dataFormat.format(now);
	}

	/**
	 * Today's date as eight digits, the same format daysSince parses.
	 */
	public static String getTodayDateString() {
		Date currentTime = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		String dateString = sdf.format(currentTime);
		return dateString;
	}
	/**
	 * Moves a timestamp out of the fixed 21:00 to 08:00 window. An evening time at least an hour
	 * away moves back to 20:50 that day; one less than an hour away, or already past, moves
	 * forward four hours and is checked again; an early-morning time moves to 08:10 the same date.
	 * For example, 21:30 thirty minutes from now becomes 01:30 the next day, then 08:10 that day.
	 */
	public static long shiftOutOfQuietHours(long rt) {
		Date conver = new Date(rt);
		SimpleDateFormat nowFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	    String dd = nowFormat.format(conver);

		//quiet hours 21:00~08:00
		if(isTimeBetween("21:00", "08:00", dd)){
			long now = System.currentTimeMillis();

			long remaining = rt - now;
			SimpleDateFormat dataFormat;
			// Separates evening times, which can still be moved earlier to the same day, from
			// after-midnight times, which can only move forward to the morning.
			if(isTimeBetween("21:00", "23:59", dd)){
				if(remaining <= 0 || remaining < (60 * 60 * 1000)){//알림림 시간이 지난 경우 4시간 뒤로, 1시간 미만인 경우    다시 4시간
					return shiftOutOfQuietHours(rt + (60 * 60 * 1000) * 4);

				}else{
					// The time of day is a literal in the pattern, so formatting keeps the date of
					// rt and replaces its time with 20:50:00.
					dataFormat = new SimpleDateFormat("yyyy-MM-dd 20:50:00.0", Locale.getDefault());
					String mDate = dataFormat.format(conver);
					Timestamp ts = Timestamp.valueOf(mDate);
					rt = ts.getTime();
				}

			}else{
				dataFormat = new SimpleDateFormat("yyyy-MM-dd 08:10:00.0", Locale.getDefault());
				String mDate = dataFormat.format(conver);
				Timestamp ts = Timestamp.valueOf(mDate);
				rt = ts.getTime();
			}
		}

		return rt;
	}

	/**
	 * Returns 0 for null, empty or non-numeric input, for example "12a", so callers treat bad
	 * numbers as zero.
	 */
	public static int parseIntSafe(String str) {
		int ret = 0;
		try {
			ret = Integer.parseInt(str);

		} catch (Exception e) {
			Log.d(logTag, "숫자가 아님:" + str + "/" + e.getMessage());
		}

		return ret;
	}

	/**
	 * Moves a timestamp between 21:00 and 07:59 to 08:mm, with mm a random minute from 0 to 58;
	 * other times are returned unchanged. Evening times first add four hours so the date rolls to
	 * the next day, so 22:15 on one day becomes 08:mm the following day.
	 */
	public static long randomMorningTime(long rt) {
		Date cTime = new Date(rt);
		SimpleDateFormat nowFormat = new SimpleDateFormat("HHmm", Locale.getDefault());
	    String dd = nowFormat.format(cTime);

		String mDate;
		Timestamp ts;
		SimpleDateFormat dataFormat;
		Date rDate;

		int timeInt = parseIntSafe(dd);
		// Compares the time as the number HHmm, so 21:00 is 2100 and 07:59 is 759.
		if(timeInt >= 2100 && timeInt <= 2359){
			//자정지낫을경우 다음날로
			dataFormat = new SimpleDateFormat("yyyy-MM-dd 08:"+String.valueOf((int) (Math.random() * 59) )+":00.0", Locale.getDefault());
			rDate = new Date(rt + (60 * 60 * 1000) * 4);
			mDate = dataFormat.format(rDate);
			ts = Timestamp.valueOf(mDate);
			rt = ts.getTime();

		}else if(timeInt >= 0 && timeInt < 800){
			dataFormat = new SimpleDateFormat("yyyy-MM-dd 08:"+String.valueOf((int) (Math.random() * 59) )+":00.0", Locale.getDefault());
			rDate = new Date(rt);
			mDate = dataFormat.format(rDate);
			ts = Timestamp.valueOf(mDate);
			rt = ts.getTime();
		}

		return rt;
	}

	/**
	 * Encrypts the stored app_uid with the stored secret key; with no stored key, encrypt returns
	 * "".
	 */
	public static String getEncryptedAppUid(Context ctx) {
		String key = PrefsStore.getString(ctx, "secret_key", "");
		String app_uid = PrefsStore.getString(ctx, "app_uid", "");

		return ByappsFunLib.encrypt(app_uid, key);
	}

	/**
	 * True when a non-empty byappsID is stored.
	 */
	private static boolean hasByappsId(Context ctx){

		String byappsID = PrefsStore.getString(ctx, "byappsID", "");

		return !TextUtils.isEmpty(byappsID);
	}

	/**
	 * Opens the reward list page in WebviewActivity with the localized points title.
	 */
	private static void openRewardList(MainActivity mAct){
		String htmlTxt = "";
		htmlTxt = (String) (mAct.getString(R.string.app_point_title));

		String requestUrl = "";
		requestUrl = ApiConfig.SERVER_BASE_URL + "/API6.0/reward_list.php";

		ByappsFunLib.openWebviewActivity(htmlTxt, requestUrl, true, true, mAct);
	}

	/**
	 * Creates the notification group and the message, retarget, reminder and lockscreen channels.
	 * The system keeps user-adjustable settings such as sound, vibration and importance from a
	 * channel's first creation, so calling this again with other flags does not change existing
	 * channels. It uses the Android 8.0 channel APIs and does no version check of its own.
	 */
	public static void createNotificationChannels(final Context ctx, boolean vibrate, boolean sound, boolean lightColor){
		NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        Uri soundPath = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// All four channels are placed in this group, so the group id must match the setGroup
		// calls below.
		notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("brimevel", ctx.getString(R.string.settings_menu_push_detail)));

        //푸시알림 채널 생성
        NotificationChannel messageChannel = new NotificationChannel("message", ctx.getString(R.string.settings_menu_message), NotificationManager.IMPORTANCE_HIGH);
		messageChannel.setDescription(ctx.getString(R.string.push_agree_txt));
		messageChannel.setGroup("brimevel");

        if(vibrate) {
			messageChannel.enableVibration(true);
			messageChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
		}else{
			messageChannel.enableVibration(false);
		}

		if(sound) {
			messageChannel.setSound(soundPath, null);
		}

		if(lightColor) {
			messageChannel.enableLights(true);
			messageChannel.setLightColor(Color.RED);
		}else{
			messageChannel.enableLights(false);
		}

		messageChannel.setShowBadge(true);
		messageChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(messageChannel);

        //리타겟 채널 생성
        NotificationChannel retargetChannel = new NotificationChannel("retarget", ctx.getString(R.string.settings_menu_retarget), NotificationManager.IMPORTANCE_HIGH);
		retargetChannel.setDescription(ctx.getString(R.string.retarget_agree_txt));
		retargetChannel.setGroup("brimevel");

        if(vibrate) {
			retargetChannel.enableVibration(true);
			retargetChannel.setVibrationPattern(new long[]{100, 200, 100, 200, 100, 200});
		}else{
			retargetChannel.enableVibration(false);
		}

		if(sound) {
			retargetChannel.setSound(soundPath, null);
		}

		if(lightColor) {
			retargetChannel.enableLights(true);
			retargetChannel.setLightColor(Color.BLUE);
		}else{
			retargetChannel.enableLights(false);
		}

		retargetChannel.setShowBadge(true);
		retargetChannel.setLockscreenVisibility (NotificationCompat.VISIBILITY_PRIVATE );
		notificationManager.createNotificationChannel(retargetChannel);

		//알 설정 채널 생성
		NotificationChannel reminderChannel = new NotificationChannel("reminder", ctx.getString(R.string.settings_menu_reminder), NotificationManager.IMPORTANCE_MIN);
		// Reminder and lockscreen channels are minimum importance with no vibration, lights or
		// badge, so their notifications stay quiet and hidden on the lock screen.
		reminderChannel.setDescription(ctx.getString(R.string.reminder_agree_txt));
		reminderChannel.setGroup("brimevel");
		reminderChannel.enableVibration(false);
		reminderChannel.enableLights(false);
		reminderChannel.setShowBadge(false);
		reminderChannel.setLockscreenVisibility (NotificationCompat.VISIBILITY_SECRET );
		notificationManager.createNotificationChannel(reminderChannel);

		//잠금화면 채널 생성
		NotificationChannel lsChannel = new NotificationChannel("lockscreen", ctx.getString(R.string.settings_menu_lock), NotificationManager.IMPORTANCE_MIN);
		lsChannel.setGroup("brimevel");
		lsChannel.enableVibration(false);
		lsChannel.enableLights(false);
		lsChannel.setShowBadge(false);
		lsChannel.setLockscreenVisibility (NotificationCompat.VISIBILITY_SECRET );
		notificationManager.createNotificationChannel(lsChannel);

	}

	/**
	 * Rounds to the nearest pixel: 12 dp at density 2.625 is 31.5, plus 0.5 gives 32.
	 */
	public static int dpToPx(Context ctx, float dp) {
		float density = ctx.getResources().getDisplayMetrics().density;
		int px = (int) (dp * density + 0.5f);

		return px;
	}

	/**
	 * Returns a bitmap for the drawable; any other drawable type is drawn at its intrinsic size
	 * onto a new ARGB_8888 bitmap.
	 */
	public static Bitmap drawableToBitmap (Drawable drawable) {
		Bitmap bitmap;

		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable hands back its own bitmap, so changing it also changes what the
			// drawable shows.
			return ((BitmapDrawable)drawable).getBitmap();
		}

		final int width = drawable.getIntrinsicWidth();
		final int height = drawable.getIntrinsicHeight();
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Whole days from a "yyyyMMdd" date at local midnight until now, rounded down: 36 hours later
	 * gives 1.
	 */
	public static int daysSince(String date){

		SimpleDateFormat myFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

		Date past = null;
		try {
			past = myFormat.parse(date);
		} catch(java.lang.Exception e) {
		}

		Date now = new Date();

		return (int) ((now.getTime() - past.getTime()) / (1000 * 60 * 60 * 24));
	}

	/**
	 * Cookie expiry text for a time seconds from now, formatted in GMT as "EEE, dd-MMM-yyyy
	 * HH:mm:ss zzz".
	 */
	public static String formatCookieDate(int seconds){
		Date date = new Date();
		date.setTime(date.getTime() + (seconds * 1000));

		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss zzz", Locale.getDefault());
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		return dateFormat.format(date);
	}

	/**
	 * Parses HTML with legacy mode on Android 7.0 and later, and with the one-argument call before
	 * that.
	 */
	@SuppressWarnings("deprecation")
	public static Spanned fromHtmlCompat(String string){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
		} else {
			return Html.fromHtml(string);
		}
	}

	/**
	 * Returns the context's class name with the name of the method that called this one.
	 */
	public static String getCallerName(Context ctx) {
		String clazzName = ctx.getClass().getName();
		try {
			throw new Exception("getMethodName");
		} catch(Exception e){
			// Frame 0 is this method, where the exception was created, so frame 1 is its caller.
			return clazzName + "::"+e.getStackTrace()[1].getMethodName();
		}
	}

	/**
	 * Resolves a colour resource against the context's theme from API 23, and without a theme
	 * before that.
	 */
	@SuppressWarnings("deprecation")
	public static int getColorCompat(Context ctx, int resId) {
		if(Build.VERSION.SDK_INT >= 23) {
			return ctx.getResources().getColor(resId, ctx.getTheme());
		}else{
			return ctx.getResources().getColor(resId);
		}
	}

	/**
	 * Reads a string from default preferences, treating a value that contains "expires" as
	 * unusable: it is removed from storage and "" is returned.
	 */
	public static String getStringPrefSafe(Context ctx, String key) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		String result = pref.getString(key, "");
		if(result.contains("expires")){
			SharedPreferences.Editor editor = pref.edit();
			editor.remove(key);
			editor.commit();
			result = "";
		}

		return result;
	}
	
	/**
	 * Turns a URL into a leading-dot cookie domain of the registrable name plus suffix; for
	 * example, a host "m.example.co.kr" gives ".example.co.kr". A URL that cannot be parsed keeps
	 * the built-in default host.
	 */
	public static String getRootDomain(String url) {
		String domainName = "byapps.co.kr";

		try {
			URL urlObj = new URL(url);
			domainName = urlObj.getHost();
		}catch (Exception e) {
		}

		String host = domainName;

    	String p = "[a-z-0-9]+\\.([a-z]|(co|pe|or|ne|re)\\.([a-z])|([a-z]\\.kr))+$"; //kr,com,pro,pe.kr 등 처리 가능

    	// find() returns the leftmost start that can reach the end, so it drops subdomains and
    	// keeps the name plus a one-part suffix or a two-part suffix such as co.kr.
    	Pattern pattern = Pattern.compile(p);
		Matcher matcher = pattern.matcher(domainName);
		boolean rb = matcher.find();
		if(rb){
			domainName = "." + matcher.group(0);
		}
			
		//cafe24.com 예외처리: 전체 호스트 사용
		if(domainName.equals(".cafe24.com")){
			domainName = "."+host;
		}
		
		// Drops a leading mobile "m." label, which can only remain when the full host was used
		// above.
		domainName = domainName.replaceFirst("\\.m\\.", ".");

		return domainName;
	}

	/**
	 * Width in pixels of the default display, so it follows the current rotation.
	 */
	public static int getScreenWidth(Context mContext) {
		//Get the screen width
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics.widthPixels;
	}
	
	/**
	 * Two-letter language code from the language tag, with zh_TW mapped to "tw"; "ko_KR" gives
	 * "ko".
	 */
	public static String getLanguageCode(Context ctx) {
		String lang = getLanguageTag(ctx);
		if(lang.startsWith("zh") && lang.contains("_TW")) {
			lang = "tw"; 
		}
		lang = lang.substring(0, 2);
		
		return lang;
	}
	
	/**
	 * Returns the stored "set_lang" tag, or builds "language_country" from the configuration
	 * language and the default locale country, such as "ko_KR".
	 */
	public static String getLanguageTag(Context ctx){
		String langStr = PrefsStore.getString(ctx, "set_lang", "");
		
		if(langStr.equals("")) {
			String lang = ctx.getResources().getConfiguration().locale.getLanguage();
			String country = Locale.getDefault().getCountry();
			langStr = lang+"_"+country;
		}
		
		return langStr;
    }
}
