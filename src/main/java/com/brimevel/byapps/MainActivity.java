/*
 * Hosts the app's main web shell: it registers the device for push, reports launch data to the app
 * server, applies the settings that come back, and drives popups, shortcuts, update prompts and
 * the back-button exit flow around the main WebView. onCreate starts device registration,
 * sendAppLog and the script download. The app-log response reaches handleInitResponse, which
 * stores every setting in PrefsStore, builds the pager on first run and then calls
 * onSettingsLoaded to act on them. State is shared through PrefsStore keys and the static
 * appContext. Every Volley request sends back the cookie that the previous response's Set-Cookie
 * header stored.
 */
package com.brimevel.byapps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import org.json.JSONObject;

/**
 * Also serves as the install-referrer listener. onCreate opens the referrer connection with this
 * activity as the callback, and onInstallReferrerSetupFinished stores the campaign values that
 * sendAppLog later reports as app_refer.
 */
public class MainActivity extends AppCompatActivity implements com.android.installreferrer.api.InstallReferrerStateListener {
    /**
     * Assigned this activity in onCreate. onSettingsLoaded casts it back to MainActivity, and
     * dialogs and toasts use it as their context, so it has to hold an instance of this class
     * whenever those run.
     */
    public static Context appContext;

    public static Activity currentActivity;
    /**
     * Navigation queued while the activity is in the background. onResume consumes it: the value
     * "reload" reloads the WebView, any other non-empty value is opened with goMainWeb, and then
     * it is reset to empty.
     */
    public static String pendingUrl = "";
    /**
     * Request code for the runtime notification permission. onRequestPermissionsResult keeps this
     * code away from the WebView, which receives every other code.
     */
    private static final int POST_NOTIFICATIONS_REQUEST_CODE = 1013;
    private String logTag = "*>MainActivity";
    /**
     * Wall-clock milliseconds of the last back press that showed the exit toast. A second press
     * within 2000 ms of it exits. For example, presses at 10,000 ms and 11,500 ms exit; presses at
     * 10,000 ms and 12,500 ms only show the toast again.
     */
    private long lastBackPressTime;
    /**
     * URL that showPendingPopup opens 1.5 s later. Empty means there is no pending popup.
     */
    private String pendingPopupUrl = "";
    public CustomViewPager viewPager;
    MainPagerAdapter pagerAdapter;
    /**
     * Main fragment taken from the pager adapter. Its webView is the target of almost every page
     * action. It stays null until setupViewPager runs, which is why many callers wrap their access
     * in try/catch.
     */
    public MainFragment pageHolder;
    /**
     * Holds "init" until onSettingsLoaded first runs, then the date string of the last settings
     * load. onResume only refreshes badges after the first load, and it resends the app log when
     * this value differs from today.
     */
    private String lastStateDate = "init";
    /**
     * Set by handleInitResponse when the server's version is newer than the installed one.
     * forceUpdateLevel then chooses the dialog style in showUpdateDialog.
     */
    private boolean needUpdate = false;
    private String forceUpdateLevel = "";
    /**
     * Set when the server enables the web app popup and no image session popup was given.
     * onSettingsLoaded clears it when it schedules that popup.
     */
    private boolean showAppPopup = false;
    /**
     * Once true, onSettingsLoaded opens neither the session popup nor the app popup.
     * showPendingPopup and the notice screen in checkPushAgreement set it so their own screen is
     * not covered.
     */
    private boolean skipPopups = false;
    /**
     * Set only when the server's clear_cache value differs from the stored clearDate. While it is
     * true, onSettingsLoaded wipes the WebView cache.
     */
    private boolean clearCacheRequested = false;
    /**
     * Limits the web finish popup in handleBackExit to once per activity instance.
     */
    private boolean finishPopupShown = false;
    /**
     * Image popup shown at launch. It needs all three fields non-empty, and openPopupActivity
     * clears them after use.
     */
    private String sessionPopupIdx = "";
    private String sessionPopupImg = "";
    private String sessionPopupUrl = "";
    /**
     * Image popup shown on a back exit. handleBackExit clears these fields after opening it, so
     * the next back press moves on to the next exit step.
     */
    private String endPopupIdx = "";
    private String endPopupImg = "";
    private String endPopupUrl = "";
    private String endPopupTitle = "";
    private String endPopupReminder = "";
    private RelativeLayout statusBarView;
    private TabMenu bottomMenu;
    /**
     * Seconds since the epoch of the last script dispatched by runWebScript. The value -1 means
     * none yet, which keeps onResume from starting auto-login.
     */
    private long lastRequestTime = -1;
    /**
     * Request code for NoticeActivity. Its result reaches onActivityResult, which forwards it to
     * the WebView like every other result.
     */
    private int noticeRequestCode = 1001;
    /**
     * Landing page fragment. It is only set when the pager is built with two pages, and
     * refreshTabMenu updates its badges when it is present.
     */
    private LandingFragment tabFragment = null;
    /**
     * messageDialog shows server messages in showMessage. mainDialog is reused for the update and
     * exit dialogs, so only one of those is alive at a time.
     */
    private CustomDialog messageDialog;
    com.android.installreferrer.api.InstallReferrerClient installReferrerClient;
    private CustomDialog mainDialog;
    /**
     * Passed to requestPermissions in onCreate on API 33 and later, where posting notifications
     * needs a runtime grant.
     */
    private String[] notificationPermissions = {Manifest.permission.POST_NOTIFICATIONS};

    /**
     * Reads the advertising ID off the main thread and stores it as app_gaid. Nothing is stored
     * when the user limits ad tracking or the lookup fails, so initDeviceRegistration starts the
     * task again on the next launch.
     */
    private class GaidFetchTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String gaidValue = "";

            try {
                // The advertising ID lookup blocks on Play services, which is why it runs in
                // doInBackground and not on the UI thread.
                com.google.android.gms.ads.identifier.AdvertisingIdClient.Info adInfo = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                // With ad tracking limited, the ID is never read and the result stays the empty
                // string.
                if (!adInfo.isLimitAdTrackingEnabled()) {
                    gaidValue = adInfo.getId();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return gaidValue;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result means no usable ID. Skipping the write keeps app_gaid empty so the
            // fetch repeats later.
            if (!result.equals("")) {
                PrefsStore.putString(appContext, "app_gaid", result);
            }
        }
    }

    /**
     * Downloads a GIF splash into the app's files directory as splash.gif and records its path.
     * This is the GIF counterpart of saveSplashBitmap and does the same preference bookkeeping.
     */
    private class SplashGifTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            String appFilePath = getFilesDir().getAbsolutePath();
            File targetFolder = new File(appFilePath);
            // Creates the files directory if it is somehow missing, so that creating the splash
            // file cannot fail for lack of a parent.
            if (!targetFolder.exists()) targetFolder.mkdirs();

            File splashFile = new File(appFilePath + "/" + "splash.gif");

            try {
                // Has no effect when splash.gif already exists. FileOutputStream truncates it
                // anyway, so the old image is replaced.
                splashFile.createNewFile();
                URL url = new URL(params[0]);
                inputStream = url.openStream();

                try {
                    outputStream = new FileOutputStream(splashFile);
                    try {
                        byte[] buffer = new byte[2048];

                        int length;
                        // Copies up to 2048 bytes per pass until read returns -1 at end of stream.
                        // For example, a 5000-byte GIF is written as 2048, 2048 and 904 bytes.
                        for (; (length = inputStream.read(buffer, 0, buffer.length)) >= 0; ) {
                            outputStream.write(buffer, 0, length);
                        }
                    } finally {
                        // The nested finally blocks close the output and then the input even when
                        // a read or write throws.
                        outputStream.close();
                    }
                } finally {
                    inputStream.close();
                }

                // savedsplash receives the splash URL that was current when the download finished.
                // That match is what stops loadSplashIfChanged from downloading it again. Any
                // failure falls into the empty catch and leaves both keys untouched, so the next
                // settings load retries.
                String splash = PrefsStore.getString(appContext, "splash", "");
                PrefsStore.putString(appContext, "newsplash", appFilePath + "/splash.gif");
                PrefsStore.putString(appContext, "savedsplash", splash);

            } catch (Exception e) {

            }
            return null;
        }

    }

    /**
     * Opens the store page for the package name the server sent, falling back to this app's own
     * package when none is stored.
     */
    private void openAppMarket() {
        String appPackageName = PrefsStore.getString(appContext, "packagename", "");
        if (appPackageName.equals("")) appPackageName = appContext.getPackageName();

        if (appPackageName.equals("byapps")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.example/market/?id=YOUR_APP_ID")));
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        }
    }

    /**
     * Nothing reconnects here. The referrer is read once per onCreate, and
     * onInstallReferrerSetupFinished always ends the connection.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {

    }

    /**
     * Runs at launch to make sure the device has a stored UID, a push token and an advertising ID.
     * Each missing piece starts its own fetch, and existing values are reused.
     */
    private void initDeviceRegistration() {
        String deviceUid = PrefsStore.getString(appContext, "app_uid", "");
        String storedDeviceId = PrefsStore.getString(appContext, "device_id", "");
        String storedGaid = PrefsStore.getString(appContext, "app_gaid", "");
        // reg_time is written in seconds by storeRegistrationId. It is 0 when the device was never
        // registered.
        Long savedRegTime = PrefsStore.getLong(appContext, "reg_time", (long) 0.0);

        // Always requests the token first. storeRegistrationId only contacts the server when the
        // token differs from the stored device_id.
        fetchFcmToken();

        // A missing UID is read from ANDROID_ID. The false argument stops storeDeviceUid from
        // sending the app log, because onCreate sends it right after this call.
        if (deviceUid.equals("")) {
            storeDeviceUid(false);

        } else {
            // An existing UID only has its cookie rewritten, which extends the 7-day expiry on
            // every launch.
            setBarsCookie("bars_uuid=" + deviceUid, 7);
        }

        // Under FLAG_LEGACY_ON_4, a token older than 14 days (14 × 86,400 = 1,209,600 seconds)
        // counts as missing, and so does the GAID, so both are fetched again. For example, a token
        // registered at second 1,000,000 and checked at second 2,300,000 is past 2,209,600, so
        // both are cleared.
        if (ApiConfig.FLAG_LEGACY_ON_4 && !storedDeviceId.equals("")) {
            if (savedRegTime + (60 * 60 * 24 * 14) < System.currentTimeMillis() / 1000L) {
                storedDeviceId = "";
                storedGaid = "";
            }
        }

        // An empty token, or one starting with the APA9 prefix, gets a second fetch, but only when
        // Play services reports itself available.
        if (storedDeviceId.equals("") || storedDeviceId.startsWith("APA9")) {
            if (checkPlayServices()) {
                fetchFcmToken();
            }
        }

        // Only starts the GAID task when no ID is stored.
        if (storedGaid.equals("")) {
            GaidFetchTask gaidTask = new GaidFetchTask();
            gaidTask.execute();
        }
    }

    /**
     * Acts on the settings handleInitResponse just stored: status bar, tab badges, splash, launch
     * popups, the expiry and update dialogs, cache clearing and shortcuts. It returns early while
     * the WebView does not exist yet. It ends by clearing ByappsApplication.isEnabled, which gates
     * the launch popups here and makes onResume skip its work while set.
     */
    private void onSettingsLoaded() {
        Log.d(logTag, "loaded_settings");

        // Resets the RetargetPush helper that onCreate installed in ByappsFunLib.
        ByappsFunLib.helper.reset();
        applyStatusBarStyle();

        // Without a WebView there is nothing to style or show. The early return also skips
        // clearing isEnabled, so onResume keeps skipping its work.
        if (this.pageHolder.webView == null) {
            return;
        }
        ((MainActivity) appContext).refreshTabMenu();
        loadSplashIfChanged();

        // The session image popup takes precedence over the web app popup, and at most one of them
        // is scheduled per load.
        if (!skipPopups) {
            Log.d(logTag, "sPopIdx:" + sessionPopupIdx + "/sPopImg:" + sessionPopupImg + "/sPopUrl:" + sessionPopupUrl);
            // Waits one second, then posts to the WebView's queue, so the popup activity starts on
            // the UI thread after the page has had time to settle.
            if (!sessionPopupIdx.equals("") && !sessionPopupImg.equals("") && !sessionPopupUrl.equals("") && ByappsApplication.isEnabled) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageHolder.webView.post(new Runnable() {
                            @Override
                            public void run() {
                                openPopupActivity(sessionPopupIdx, sessionPopupUrl, sessionPopupImg, ApiConfig.SERVER_BASE_URL + "/API6.0/app_popup.php");
                            }
                        });
                    }
                }, 1000);

            } else if (showAppPopup && ByappsApplication.isEnabled) {
                // The flag is cleared before scheduling, so a later settings load without a new
                // server flag does not open the popup again.
                showAppPopup = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openWebviewUrl(ApiConfig.SERVER_BASE_URL + "/API6.0/app_popup.php");
                    }
                }, 1000);
            }
        }

        // Records the day of this load. onResume resends the app log once this no longer matches
        // today.
        lastStateDate = ByappsFunLib.getTodayDateString();

        // An expired service gets a dialog that cannot be cancelled and whose OK button finishes
        // the activity. The update dialog is only offered when the service is not expired.
        if (PrefsStore.getString(appContext, "expire", "").equals("Y")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
            builder.setCancelable(false);
            builder.setIcon(R.mipmap.ic_launcher).setTitle(getString(R.string.app_name)).setMessage(getString(R.string.service_end)).setPositiveButton(getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();

        } else {
            if (needUpdate) {
                showUpdateDialog();
            }
        }

        // If the UID is still missing at this point, storeDeviceUid(true) reads it and then shows
        // any pending popup and sends the app log again with the UID included.
        if (PrefsStore.getString(appContext, "app_uid", "").equals("")) {
            storeDeviceUid(true);
        }

        // The flag is only set when the server's clear_cache value changed, so an unchanged value
        // does not wipe the cache on every load.
        if (clearCacheRequested) {
            pageHolder.webView.clearCache(true);
            pageHolder.webView.deleteCacheDir(null);
        }

        // isShortcut is written before the request, so the home-screen shortcut is offered at most
        // once even if the user declines it.
        boolean homeShortcut = PrefsStore.getBoolean(appContext, "isShortcut", false);
        if (PrefsStore.getBoolean(appContext, "isAddShortcut", ApiConfig.FLAG_OFF) && !homeShortcut) {
            PrefsStore.putBoolean(appContext, "isShortcut", true);
            createLauncherShortcut();
        }

        // Dynamic shortcuts need API 26, and they are rebuilt from appShortcut on every settings
        // load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createAppShortcuts();
        }

        // Clearing this lets onResume run its full refresh from now on, and keeps later loads from
        // reopening the launch popups.
        ByappsApplication.isEnabled = false;
    }

    /**
     * Launches the rolling banner screen with the popup's idx, link, image and the API URL it
     * reports to. It then clears the session popup fields so the launch popup cannot open twice;
     * this also happens when it is called for the end popup.
     */
    private void openPopupActivity(String idx, String url, String img, String apiUrl) {
        Intent intent = new Intent(appContext, PopBannerRollingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("openidx", idx);
        intent.putExtra("openurl", url);
        intent.putExtra("imgurl", img);
        intent.putExtra("apiurl", apiUrl);
        startActivity(intent);
        sessionPopupIdx = "";
        sessionPopupUrl = "";
        sessionPopupImg = "";
    }

    /**
     * Asks Firebase for the instance token. A non-empty token goes to storeRegistrationId and the
     * notice topics are subscribed. Asynchronous failures and thrown exceptions are both ignored,
     * so registration just waits for the next call.
     */
    private void fetchFcmToken() {
        try {
            // Passing this activity scopes the success listener to it, so the callback is dropped
            // once the activity stops.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<com.google.firebase.iid.InstanceIdResult>() {
                @Override
                public void onSuccess(com.google.firebase.iid.InstanceIdResult result) {
                    String new_token = result.getToken();

                    if (new_token != null && !new_token.equals("")) {
                        storeRegistrationId(new_token);
                        subscribeNotifications(true);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Logs the saved member into the shop's web session. The decrypted password goes with the ID
     * to an auth endpoint, and the encrypted string it returns is posted to the shop login page
     * through runWebScript. An empty reply or a network error falls back to posting the ID and
     * password to the front login path.
     */
    private void autoLoginCafe24() {
        String memberID = PrefsStore.getString(getApplicationContext(), "byappsID", "");
        String memberPass = PrefsStore.getString(getApplicationContext(), "shop_key", "");
        String passKey = PrefsStore.getString(getApplicationContext(), "shop_login_key", "");

        // The stored password is decrypted with shop_login_key. If decryption throws, memberPass
        // keeps the stored value.
        if (!memberPass.equals("")) {
            try {
                memberPass = ByappsFunLib.decrypt(memberPass, passKey);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both the ID and the password are needed for the posted login. With only an ID, the SNS
        // login page is loaded instead.
        if (!memberID.equals("") && !memberPass.equals("")) {
            String userAgent = System.getProperty("http.agent");
            final String mID = memberID;
            final String mPass = memberPass;
            String authString = "{\"adminLoginForm::member_id\":\"" + mID + "\",\"adminLoginForm::member_passwd\":\"" + mPass + "\",\"adminLoginForm::check_save_id\":\"\"}";

            // Method 1 is Volley's POST, and the body comes from getParams below.
            com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(1, "https://login2.cafe24ssl.com/crypt/AuthSSLManagerV2.php", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A non-empty reply is treated as the encrypted login token. It is saved as
                    // shop_token and forwarded to the login page.
                    if (!response.equals("")) {
                        PrefsStore.putString(getApplicationContext(), "shop_token", response);

                        String clientID = PrefsStore.getString(getApplicationContext(), "shop_client_id", "");
                        String loginPageUrl = PrefsStore.getString(getApplicationContext(), "shop_login_exe", "");

                        // When the server gave no login page, a default mobile login page is used.
                        if (loginPageUrl.equals("")) loginPageUrl = "https://m.shop.example/member/login.php?returnUrl=//m.shop.example";

                        // Builds the form body. shop_no comes from mem_type and defaults to "1".
                        String param = "shop_no=" + PrefsStore.getString(getApplicationContext(), "mem_type", "1");
                        param += "&client_id=" + clientID;
                        param += "&app_user_agent=" + System.getProperty("http.agent");
                        param += "from@APP_BYAPPS_ANDROID";
                        param += "&encrypted_str=" + ByappsFunLib.urlEncode(response);

                        // Posts after 1 s. The "reload" action reloads the current page once the
                        // POST succeeds.
                        runWebScript(loginPageUrl, param, "reload", 1000);
                    } else {
                        // A relative path, so the page's fetch resolves it against the origin
                        // currently loaded in the WebView.
                        String loginPageUrl = "/exec/front/Member/login/";
                        String param = "member_id=" + mID;
                        param += "&member_passwd=" + mPass;

                        runWebScript(loginPageUrl, param, "reload", 1000);
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    String loginPageUrl = "/exec/front/Member/login/";
                    String param = "member_id=" + mID;
                    param += "&member_passwd=" + mPass;

                    runWebScript(loginPageUrl, param, "reload", 1000);
                }
            }) {
                // Sent as a form-encoded body: the auth string, the encrypt mode and the core
                // version.
                @Override
                protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("auth_string", authString);
                    params.put("auth_mode", "encrypt");
                    params.put("byapps_core_ver", "6.0.20");
                    return params;
                }

                // Sends the system http.agent value as the User-Agent header.
                @Override
                public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    headers.put("User-Agent", userAgent);

                    return headers;
                }
            };
            VolleyManager.getInstance(appContext).getRequestQueue().add(stringRequest);

        } else if (!memberID.equals("")) {
            openSnsLogin();
        }
    }

    /**
     * Writes a cookie for the root domain of the home URL, expiring _expireDay days ahead. For
     * example, 7 days becomes 7 × 86,400 = 604,800 seconds passed to formatCookieDate. flush
     * writes the cookie to storage immediately.
     */
    private void setBarsCookie(String _cookie, int _expireDay) {
        String baseUrl = PrefsStore.getString(appContext, "homeurl", "");

        // Before the server has sent homeurl, the built-in home URL from ByappsFunLib is used.
        if (baseUrl.equals("")) {
            baseUrl = ByappsFunLib.getHomeUrl(appContext);
        }

        String domainUrl = ByappsFunLib.getRootDomain(baseUrl);
        String expireStr = ByappsFunLib.formatCookieDate(_expireDay * 86400);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(domainUrl, _cookie + "; expires=" + expireStr);
        cookieManager.flush();
    }

    /**
     * Any URL containing ".gif" is streamed to disk as is. Every other image is decoded by Volley
     * into a Bitmap and saved as PNG.
     */
    private void loadSplashImage(String pathURL, final String type) {
        if (pathURL.contains(".gif")) {
            SplashGifTask gifTask = new SplashGifTask();
            gifTask.execute(pathURL);

        } else {
            com.android.volley.Response.Listener<Bitmap> listener = new com.android.volley.Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    // Both branches call saveSplashBitmap, so the type argument does not change
                    // the outcome.
                    if (type.equals("tabIcon")) {
                        saveSplashBitmap(response);
                    } else {
                        saveSplashBitmap(response);
                    }
                }
            };

            com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                }
            };

            // A maximum width and height of 0 tell Volley not to downscale, and ARGB_8888 keeps
            // full colour depth.
            com.android.volley.toolbox.ImageRequest mImageRequest = new com.android.volley.toolbox.ImageRequest(pathURL, listener, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, errorListener);
            // Load failures are ignored. savedsplash stays unchanged, so the next settings load
            // tries again.
            VolleyManager.getInstance(appContext).getRequestQueue().add(mImageRequest);
        }
    }

    /**
     * Writes the bitmap to splash.png in the files directory and records it as newsplash.
     * savedsplash is set to the current splash URL so the same image is not downloaded again.
     */
    private void saveSplashBitmap(Bitmap sBitmap) {
        String appFilePath = getFilesDir().getAbsolutePath();
        File targetFolder = new File(appFilePath);
        if (!targetFolder.exists()) targetFolder.mkdirs();

        File splashFile = new File(appFilePath + "/" + "splash.png");
        FileOutputStream fos = null;
        try {
            splashFile.createNewFile();
            fos = new FileOutputStream(splashFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            sBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // Same bookkeeping as SplashGifTask: newsplash points at the file and savedsplash
            // marks the URL as downloaded.
            String splash = PrefsStore.getString(appContext, "splash", "");
            PrefsStore.putString(appContext, "newsplash", appFilePath + "/splash.png");
            PrefsStore.putString(appContext, "savedsplash", splash);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Shows the splash screen on top while the launch requests run behind it.
     */
    private void openSplashActivity() {
        Intent splashIntent = new Intent(appContext, SplashActivity.class);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(splashIntent);
    }

    /**
     * Stores ANDROID_ID as app_uid and sets it as a 7-day bars_uuid cookie. When loadData is true,
     * it also opens any pending popup and sends the app log.
     */
    private void storeDeviceUid(Boolean loadData) {
        Log.d(logTag, "storeOpenUDID:" + loadData);
        try {
            // Any failure here leaves app_uid empty, so onSettingsLoaded calls this method again
            // later.
            String deviceUid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            PrefsStore.putString(appContext, "app_uid", deviceUid);
            setBarsCookie("bars_uuid=" + deviceUid, 7);

        } catch (Exception e) {

        }

        if (loadData) {
            showPendingPopup();
            sendAppLog();
        }
    }

    /**
     * Subscribes to four notice topics: the base topic, a language topic, a trigger topic and a
     * language trigger topic. For example, with language "en" the suffixes are "-en" and
     * "-trigger-en". Unsubscribing removes only the first two, so the trigger topics stay
     * subscribed.
     */
    private void subscribeNotifications(Boolean subscribe) {
        String languageCode = ByappsFunLib.getLanguageCode(appContext);

        try {
            if (subscribe) {
                FirebaseMessaging.getInstance().subscribeToTopic("byapps-notice-YOUR_APP_ID");
                FirebaseMessaging.getInstance().subscribeToTopic("byapps-notice-YOUR_APP_ID-" + languageCode);
                FirebaseMessaging.getInstance().subscribeToTopic("byapps-notice-YOUR_APP_ID" + "-trigger");
                FirebaseMessaging.getInstance().subscribeToTopic("byapps-notice-YOUR_APP_ID-trigger-" + languageCode);
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("byapps-notice-YOUR_APP_ID");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("byapps-notice-YOUR_APP_ID-" + languageCode);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Opens the stored popup URL after 1.5 s. It sets skipPopups right away so that
     * onSettingsLoaded does not open a launch popup on top of it.
     */
    private void showPendingPopup() {
        if (!pendingPopupUrl.equals("")) {
            skipPopups = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openWebviewUrl(pendingPopupUrl);
                    // Cleared only after the page is opened, so a second call inside the 1.5 s
                    // delay schedules it again.
                    pendingPopupUrl = "";
                }
            }, 1500);
        }
    }

    /**
     * "Y" builds a two-page pager with the landing fragment and keeps one offscreen page alive, so
     * swiping back does not rebuild it. Any other value builds a single main page. Both paths take
     * pageHolder from the adapter, which is what makes pageHolder.webView usable afterwards.
     */
    private void setupViewPager(String _hasLanding) {
        if (_hasLanding.equals("Y")) {
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), 2);
            pageHolder = pagerAdapter.getMainFragment();

            tabFragment = pagerAdapter.getLandingFragment();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);
        } else {
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), 1);
            pageHolder = pagerAdapter.getMainFragment();

            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Rebuilds the launcher's dynamic shortcuts from appShortcut. Entries are separated by "{|}",
     * and each entry is a label and a URL separated by "{}". For example,
     * "Cart{}/basket{|}Coupons{}/coupon" gives two shortcuts with the cart and coupon icons.
     */
    @TargetApi(26)
    private void createAppShortcuts() {
        String appShortcut = PrefsStore.getString(appContext, "appShortcut", "");
        int mIcon = 0;
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        Intent mIntent = new Intent(appContext, MainActivity.class);
        // String.split takes a regular expression, and braces and the pipe are special in regex.
        // Pattern.quote makes the separator match literally.
        String[] items = appShortcut.split(Pattern.quote("{|}"));
        List<ShortcutInfo> shortcutsList = new ArrayList<ShortcutInfo>();

        for (int i = 0; i < items.length; i++) {
            // Empty entries, such as the one after a trailing separator, are skipped. Their index
            // is still used up.
            if (!items[i].equals("")) {
                String[] iTemp = items[i].split(Pattern.quote("{}"));

                // Both the label and the URL have to be non-empty for the entry to become a
                // shortcut.
                if (!iTemp[0].equals("") && !iTemp[1].equals("")) {
                    mIcon = R.drawable.icon_shortcut;
                    // The icon is chosen by the first keyword found in the lowercased URL, in the
                    // order tested. For example, "/order/cart" matches "cart" before "order", and
                    // a URL with no keyword keeps the generic icon.
                    String itemTest = iTemp[1].toLowerCase();

                    if (itemTest.contains("cart") || itemTest.contains("basket")) {
                        mIcon = R.drawable.icon_shortcut_cart;
                    } else if (itemTest.contains("coupon")) {
                        mIcon = R.drawable.icon_shortcut_coupon;
                    } else if (itemTest.contains("push")) {
                        mIcon = R.drawable.icon_shortcut_push;
                    } else if (itemTest.contains("news")) {
                        mIcon = R.drawable.icon_shortcut_news;
                    } else if (itemTest.contains("settings")) {
                        mIcon = R.drawable.icon_shortcut_settings;
                    } else if (itemTest.contains("delivery") || itemTest.contains("ship")) {
                        mIcon = R.drawable.icon_shortcut_delivery;
                    } else if (itemTest.contains("order")) {
                        mIcon = R.drawable.icon_shortcut_order;
                    } else if (itemTest.contains("mypage") || itemTest.contains("myshop")) {
                        mIcon = R.drawable.icon_shortcut_mypage;
                    }

                    // The ID is "appshortcut" plus the entry's index, so an entry keeps its ID
                    // across reloads while its position stays the same. The URL travels as the
                    // openurl extra on an ACTION_MAIN intent to this activity.
                    ShortcutInfo shortcut = new ShortcutInfo.Builder(appContext, "appshortcut" + i).setIntent(mIntent.setAction(Intent.ACTION_MAIN).putExtra("openurl", "" + iTemp[1])).setShortLabel("" + iTemp[0]).setIcon(Icon.createWithResource(appContext, mIcon)).build();

                    shortcutsList.add(shortcut);
                }
            }
        }

        // Replaces the whole dynamic set, so entries the server removed disappear from the
        // launcher.
        shortcutManager.setDynamicShortcuts(shortcutsList);

    }

    /**
     * Asks the launcher to add a home-screen shortcut to this app. API 26 and later use a
     * pinned-shortcut request. Older releases send the legacy install-shortcut broadcast.
     */
    private void createLauncherShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent shortcutIntent = new Intent(appContext, MainActivity.class);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            // Launchers that cannot pin shortcuts get no request and no fallback.
            if (shortcutManager.isRequestPinShortcutSupported()) {
                ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(appContext, getString(R.string.app_name)).setIntent(shortcutIntent)
                        .setShortLabel(getString(R.string.app_name)).setIcon(Icon.createWithResource(appContext, R.mipmap.ic_launcher)).build();

                Intent pinnedShortcutCallbackIntent = shortcutManager.createShortcutResultIntent(pinShortcutInfo);
                // The system fires this immutable broadcast after the user accepts the pin.
                // Request code 0 is used for it.
                PendingIntent successCallback = PendingIntent.getBroadcast(appContext, /* request code */ 0,
                        pinnedShortcutCallbackIntent, /* flags */ PendingIntent.FLAG_IMMUTABLE);

                shortcutManager.requestPinShortcut(pinShortcutInfo, successCallback.getIntentSender());
            }

        } else {
            String shortcut = appContext.getPackageName();
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The target activity is named from the package name plus ".MainActivity".
            shortcutIntent.setClassName(appContext, shortcut + ".MainActivity");
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(appContext, R.mipmap.ic_launcher));
            // Asks the launcher not to add a second copy if the shortcut already exists.
            addIntent.putExtra("duplicate", false);
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            this.sendBroadcast(addIntent);
        }
    }

    /**
     * Shows the update prompt for the server's updatever, in a style chosen by forceUpdateLevel.
     * "force1" has a single button that opens the store. "force2" offers the store or quitting.
     * Any other value offers an optional update.
     */
    private void showUpdateDialog() {
        String updateVer = PrefsStore.getString(appContext, "updatever", "1.0");

        // Dismisses any dialog already in mainDialog so that only one is on screen.
        if (mainDialog != null && mainDialog.isShowing()) mainDialog.dismiss();

        // force1 dismisses the dialog after opening the store, so the user can return to the app.
        if (forceUpdateLevel.equals("force1")) {
            mainDialog = new CustomDialog(appContext, getString(R.string.app_name), String.format(getString(R.string.update_version_force), updateVer), "", Gravity.CENTER, getString(android.R.string.yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAppMarket();
                    mainDialog.dismiss();
                }
            });

        } else if (forceUpdateLevel.equals("force2")) {
            // force2's store button does not dismiss the dialog, so the only way back into the app
            // is Quit, which finishes it.
            mainDialog = new CustomDialog(appContext, getString(R.string.app_name), String.format(getString(R.string.update_version_force), updateVer), Gravity.CENTER, getString(android.R.string.yes), getString(R.string.quit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAppMarket();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainDialog.dismiss();
                    finish();
                }
            });

        } else {
            // The optional prompt lets No dismiss the dialog and carry on.
            mainDialog = new CustomDialog(appContext, getString(R.string.app_name), String.format(getString(R.string.update_version), updateVer), Gravity.CENTER, getString(android.R.string.yes), getString(android.R.string.no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAppMarket();
                    mainDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainDialog.dismiss();
                }
            });
        }

        mainDialog.show();
    }

    /**
     * Returns true only when Play services reports a status of 0, which is success. A failure the
     * user can fix is reported with showMessage as a toast.
     */
    private boolean checkPlayServices() {
        com.google.android.gms.common.GoogleApiAvailability googleAPI = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(appContext);
        if (result != 0) {
            if (googleAPI.isUserResolvableError(result)) {
                showMessage("Google Play is Not available(" + result + ")", false);
            }

        } else {
            return true;
        }

        return false;
    }

    /**
     * Reports true as soon as any of the listed su or superuser paths exists on the device.
     */
    private static boolean hasSuBinaryFile() {
        String[] possibleSuBinaryPath = {"/sbin/su", "/system/su", "/system/bin/su", "/system/sbin/su", "/system/xbin/su", "/system/xbin/mu",
                "/system/bin/.ext/.su", "/system/usr/su-backup", "/data/data/com.noshufou.android.su", "/system/app/Superuser.apk", "/system/app/su.apk",
                "/system/bin/.ext", "/system/xbin/.ext", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

        for (int i = 0; i < possibleSuBinaryPath.length; i++) {
            File su = new File(possibleSuBinaryPath[i]);
            if (su.exists()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Used when FLAG_LEGACY_ON is set. It first tries to run su directly and then falls back to
     * isDeviceRooted. A rooted result shows a dialog that cannot be cancelled and whose OK button
     * finishes the activity.
     */
    private void checkRootAndExit() {
        boolean rootFlag = false;

        try {
            // exec only returns when a su binary is found and starts; otherwise it throws, and the
            // flag stays false.
            Runtime.getRuntime().exec("su");
            rootFlag = true;
        } catch (Exception ignored) {
        }

        if (!rootFlag) {
            rootFlag = isDeviceRooted();

        }

        if (rootFlag) {
            new AlertDialog.Builder(appContext).setIcon(R.mipmap.ic_launcher).setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.rooting_check)).setCancelable(false).setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
        }

    }

    /**
     * The checks short-circuit in order: file checks first, then running su, then which, then the
     * build tags.
     */
    public static boolean isDeviceRooted() {
        return hasSuBinaryFile() || canExecuteSu() || hasWhichSu() || hasTestKeys();
    }

    /**
     * Catches Error as well as Exception, so any failure to start su counts as "not rooted".
     */
    private static boolean canExecuteSu() {
        try {
            Runtime.getRuntime().exec("su");
            return true;
        } catch (Error | Exception e) {

        }
        return false;
    }

    /**
     * Runs which on su. Any line of output means a su binary was found on the search path.
     */
    private static boolean hasWhichSu() {
        Process process = null;
        try {
            String[] strings = {"/system/xbin/which", "su"};
            process = Runtime.getRuntime().exec(strings);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (in.readLine() != null) return true;
            else return false;
        } catch (Throwable t) {
            return false;
        } finally {
            // The process is destroyed in finally on every path, including the early returns.
            if (process != null) process.destroy();
        }
    }

    /**
     * Build.TAGS containing "test-keys" marks a build not signed with release keys. A null value
     * counts as not rooted.
     */
    private static boolean hasTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    /**
     * Loads the server-provided SNS login URL through runWebScript's "sns" path after 1 s. Nothing
     * happens when no URL is stored.
     */
    private void openSnsLogin() {
        String loginPageUrl = PrefsStore.getString(appContext, "sns_login_url", "");
        if (!loginPageUrl.equals("")) {
            String baseUrl = PrefsStore.getString(appContext, "homeurl", "");
            if (baseUrl.equals("")) baseUrl = ByappsFunLib.getHomeUrl(appContext);
            runWebScript(loginPageUrl, "", "sns", 1000);
        }
    }

    /**
     * Downloads the splash only when the server's URL differs from the last one saved. For
     * example, with splash "A" and savedsplash "A" nothing happens. After the server sends "B",
     * the image is fetched and the save step records "B".
     */
    private void loadSplashIfChanged() {
        String bp_splash_url = PrefsStore.getString(appContext, "splash", "");
        String bp_saved_splash = PrefsStore.getString(appContext, "savedsplash", "");

        if (!bp_splash_url.equals("") && !bp_splash_url.equals(bp_saved_splash)) {
            loadSplashImage(bp_splash_url, "Splash");
        }
    }

    /**
     * Posts the app ID, UID, language and versions to the script API and stores the reply as
     * inject_js_set. Half a second later it sets the WebView's scriptOverride flag on the UI
     * thread. An empty reply or an error leaves the stored script as it was.
     */
    private void downloadInjectScript() {
        String appUID = PrefsStore.getString(appContext, "app_uid", "");
        String appLang = ByappsFunLib.getLanguageCode(appContext);
        String versionName = ByappsFunLib.getAppVersionName(appContext);
        Log.d(logTag, "download_inject_script:" + ApiConfig.SERVER_BASE_URL + ApiConfig.APP_SCRIPT_PATH);
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(1, ApiConfig.SERVER_BASE_URL + ApiConfig.APP_SCRIPT_PATH, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.equals("")) {
                    PrefsStore.putString(appContext, "inject_js_set", response);

                    // The delayed post runs after the stored script is written, and the try blocks
                    // absorb the case where the WebView does not exist yet.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MainActivity.this.pageHolder.webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            pageHolder.webView.scriptOverride = true;
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });
                            } catch (Exception ignored) {

                            }
                        }
                    }, 500);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
            }
        }) {
            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                // Runs on Volley's network thread before parsing. It saves the Set-Cookie header
                // so the next request's getHeaders sends it back.
                String str = response.headers.get("Set-Cookie");
                ByappsFunLib.saveStringPref(appContext, "cookie", str);
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // The Cookie header is only added when a cookie has been stored.
                if (!ByappsFunLib.getStringPrefSafe(appContext, "cookie").equals(""))
                    headers.put("Cookie", ByappsFunLib.getStringPrefSafe(appContext, "cookie"));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("app_id", "YOUR_APP_ID");
                params.put("app_uid", appUID);
                params.put("app_os", "android");
                params.put("app_lang", appLang);
                params.put("byapps_ver", "6.0");
                params.put("app_ver", versionName);
                params.put("byapps_core_ver", "6.0.20");
                return params;
            }
        };

        VolleyManager.getInstance(appContext).getRequestQueue().add(stringRequest);
    }

    /**
     * Decides what a confirmed back exit does, in priority order. First comes the server's image
     * end popup. Next comes the web finish popup, once per instance and not when dismissed for
     * today. Next comes a confirm dialog when finish_popup is on. Otherwise a second back press
     * within 2 s finishes the activity.
     */
    private void handleBackExit() {
        Boolean finishPopup = PrefsStore.getBoolean(appContext, "finish_popup", false);
        Boolean finishAppPopup = PrefsStore.getBoolean(appContext, "finish_app_popup", false);
        String notTodayRp = PrefsStore.getString(appContext, "notToday_rp", "");

        // The image end popup needs all three fields. Clearing them afterwards makes the next back
        // press move on to the following step.
        if (!endPopupIdx.equals("") && !endPopupImg.equals("") && !endPopupUrl.equals("")) {
            openPopupActivity(endPopupIdx, endPopupUrl, endPopupImg, ApiConfig.SERVER_BASE_URL + "/API6.0/app_finish_popup.php");

            endPopupIdx = "";
            endPopupUrl = "";
            endPopupImg = "";
            endPopupTitle = "";

        } else if (!finishPopupShown && finishAppPopup && !notTodayRp.equals(ByappsFunLib.getTodayDateString())) {
            // notToday_rp holding today's date string means the user dismissed this popup for the
            // day.
            openWebviewUrl(ApiConfig.SERVER_BASE_URL + "/API6.0/app_finish_popup.php");
            finishPopupShown = true;

        } else if (finishPopup) {
            // Yes finishes the activity and closes any open live-shopping screens through their
            // static contexts. No only resets the popup flag and dismisses.
            mainDialog = new CustomDialog(
                    appContext, getString(R.string.app_name), String.format(getString(R.string.back_finish_popup), getString(R.string.app_name)), Gravity.CENTER,
                    getString(android.R.string.yes), getString(android.R.string.no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                    if (ShoppingLive.appContext != null) {
                        ((ShoppingLive) ShoppingLive.appContext).closeWebView();
                    }

                    if (ShoppingLive2.appContext != null) {
                        ((ShoppingLive2) ShoppingLive2.appContext).closeActivity();
                    }

                    mainDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting closePopupFlag lets the next back press go through onBackPressed's
                    // exit path again.
                    pageHolder.webView.closePopupFlag = false;
                    mainDialog.dismiss();
                }
            });
            mainDialog.show();

        } else {
            // The first press shows the toast and starts the 2000 ms window. A press inside the
            // window finishes the activity and closes any live-shopping screens.
            if (System.currentTimeMillis() > lastBackPressTime + 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, R.string.back_finish, Toast.LENGTH_SHORT).show();

            } else {
                finish();

                if (ShoppingLive.appContext != null) ((ShoppingLive) ShoppingLive.appContext).closeWebView();

                if (ShoppingLive2.appContext != null) ((ShoppingLive2) ShoppingLive2.appContext).closeActivity();
            }
        }
    }

    /**
     * Handles a URL with no extra query string.
     */
    public void handleUrl(String _url) {
        handleUrlScheme(_url, null);
    }

    public void handleUrlScheme(String _url, final String _appendQuery) {
        try {
            if (_url.startsWith("byapps://")) {
                // Everything after the js_ prefix is run as JavaScript in the main WebView.
                if (_url.startsWith("byapps://js_")) {
                    final String js = _url.replaceFirst("byapps://js_", "");
                    // evaluateJavascript must be called on the UI thread, and this method can be
                    // reached from other threads.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pageHolder.webView.evaluateJavascript(js, null);
                        }
                    });
                } else if (_url.equals("byapps://clearCache")) {
                    // Wipes the WebView cache and the cache directory, then confirms with a toast.
                    pageHolder.webView.clearCache(true);
                    pageHolder.webView.deleteCacheDir(null);
                    Toast.makeText(appContext, getString(R.string.clear_cache), Toast.LENGTH_SHORT).show();
                } else if (_url.equals("byapps://deBug")) {
                    // Turns on WebView remote debugging for the process until it restarts.
                    WebView.setWebContentsDebuggingEnabled(true);
                    Toast.makeText(appContext, "Debugging Enabled", Toast.LENGTH_SHORT).show();
                } else if (_url.equals("byapps://showSettings")) {
                    pageHolder.webView.openSettings();
                } else {
                    String webUrl = "https://m.shop.example";
                    String urlScheme;

                    if (TextUtils.isEmpty(webUrl)) {
                        urlScheme = _url.replaceFirst("byapps://", "http://");
                    } else {
                        urlScheme = _url.replaceFirst("byapps://", "https://");
                    }

                    ByappsFunLib.goMainWebFlagged(urlScheme, "", true);
                }

            } else {
                // Plain URLs keep the caller's extra query string.
                ByappsFunLib.goMainWebFlagged(_url, _appendQuery, true);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Runs the first-launch and periodic push consent checks, then shows any pending popup.
     */
    public void checkPushAgreement() {
        String pushAgreeCheckDate = PrefsStore.getString(appContext, "pushAgreeCheckDate", "");
        boolean pushEnable = PrefsStore.getBoolean(appContext, "pushEnable", false);
        int confirmDays = PrefsStore.getInt(appContext, "push_confirm", 0);
        String noticeConfirm = PrefsStore.getString(appContext, "notice_confirm", "");

        applyStatusBarStyle();

        // When push is enabled but the category flags were never written, ps1, ps2 and ps4 are
        // defaulted to true.
        if (pushEnable && (!PrefsStore.containsKey(appContext, "ps1") || !PrefsStore.containsKey(appContext, "ps2"))) {
            PrefsStore.putBoolean(appContext, "ps1", true);
            PrefsStore.putBoolean(appContext, "ps2", true);
            PrefsStore.putBoolean(appContext, "ps4", true);
        }

        // The stored opt-in only counts when the system also allows notifications for the
        // "message" channel.
        if (pushEnable) pushEnable = ByappsFunLib.canShowNotification(appContext, "message");

        // In the Korean locale, until notice_confirm is set, the notice screen opens for a result
        // and launch popups are suppressed.
        if (noticeConfirm.equals("") && Locale.getDefault().equals(Locale.KOREA)) {
            skipPopups = true;

            Intent noticeIntent = new Intent(appContext, NoticeActivity.class);
            noticeIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(noticeIntent, noticeRequestCode);

        } else if (!pushEnable && (pushAgreeCheckDate.equals("") || (confirmDays > 0 && ByappsFunLib.daysSince(pushAgreeCheckDate) >= confirmDays))) {
            // Shows the push consent dialog if push is off and the user was never asked, or if
            // push_confirm days have passed since the last check. For example, with push_confirm
            // 30, 31 days since the last check shows it. A push_confirm of 0 only shows it when
            // there is no check date.
            refreshWebView();
        }

        showPendingPopup();
    }

    /**
     * Opens the native live-shopping screen for the stored channel_id, sliding it in from the
     * right.
     */
    public void openNativeShopping() {
        String channelId = PrefsStore.getString(getBaseContext(), "channel_id", "");
        Intent intent = new Intent(this, NativeShoppingLiveActivity.class);
        intent.putExtra("channelId", channelId);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.scale_down);
    }

    /**
     * Opens an app API page in WebviewActivity. Feed, coupon, reward and feedback pages slide in
     * from the side with a top bar. Every other page slides up.
     */
    public void openWebviewUrl(String _url) {
        String direction = "up";
        Boolean isTopbar = false;
        // A page opened here counts as a normal page, so onBackPressed does not treat the next
        // back press as closing a popup.
        pageHolder.webView.closePopupFlag = false;
        if (_url.contains("/API6.0/app_retarget_cart.php") || _url.contains("byapps_retarget_service")) {
            // Retarget pages get a seconds timestamp. It is stored in the application as
            // "retarget_" plus the timestamp and sent as the bars_vcode cookie, so the same value
            // appears on both sides.
            String vCode = "" + System.currentTimeMillis() / 1000;
            ((ByappsApplication) getApplication()).secondValue = "retarget_" + vCode;
            setBarsCookie("bars_vcode=" + vCode, 7);
        }

        if (_url.contains("/API6.0/news_feed.php") || _url.contains("/API6.0/push_feed.php") || _url.contains("/API6.0/app_coupon.php") || _url.contains("/API6.0/reward_list.php") || _url.contains("/API6.0/app_feedback.php")) {
            direction = "side";
            isTopbar = true;
        }

        Intent intent = new Intent(appContext, WebviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("isApi", true);
        intent.putExtra("isTopbar", isTopbar);
        intent.putExtra("url", _url);
        intent.putExtra("ani", direction);
        startActivity(intent);

        if (direction.equals("side")) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.scale_down);
        } else {
            overridePendingTransition(R.anim.slide_in_up, R.anim.scale_down);
        }
    }

    /**
     * Records a popup click. It tags the application's secondValue with "pop_" plus the idx and
     * posts click_pop to the given API URL. The response and any errors are ignored.
     */
    public void sendPopupClick(String idx, String requestUrl) {
        ((ByappsApplication) getApplication()).secondValue = "pop_" + idx;

        String appLang = ByappsFunLib.getLanguageCode(appContext);
        String appUID = PrefsStore.getString(appContext, "app_uid", "");
        String memberId = PrefsStore.getString(appContext, "byappsID", "");
        String memberType = PrefsStore.getString(appContext, "mem_type", "");
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(1, requestUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }
        }) {
            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                String str = response.headers.get("Set-Cookie");
                ByappsFunLib.saveStringPref(appContext, "cookie", str);
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                if (!ByappsFunLib.getStringPrefSafe(appContext, "cookie").equals(""))
                    headers.put("Cookie", ByappsFunLib.getStringPrefSafe(appContext, "cookie"));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("op", "click_pop");
                params.put("app_id", "YOUR_APP_ID");
                params.put("app_uid", appUID);
                params.put("app_os", "android");
                params.put("app_lang", appLang);
                params.put("idx", idx);
                params.put("mem_id", memberId);
                params.put("mem_type", memberType);
                params.put("byapps_core_ver", "6.0.20");
                return params;
            }
        };

        VolleyManager.getInstance(appContext).getRequestQueue().add(stringRequest);
    }

    /**
     * Reports a push opt-in change to push_state.php. When the state is "" or "push", a non-empty
     * reply resyncs the topic subscriptions. Any other state is stored as a per-category flag. The
     * URL-decoded reply is shown as a popup message.
     */
    public void sendPushState(final String state, final String push_agree) {
        String deviceUID = PrefsStore.getString(appContext, "app_uid", "");
        String deviceId = PrefsStore.getString(appContext, "device_id", "");
        String memberId = PrefsStore.getString(appContext, "byappsID", "");
        String memberType = PrefsStore.getString(appContext, "mem_type", "1");
        // pushEnabled is read when the method is called. The topic resync uses this value, so the
        // caller has to update pushEnable before calling.
        boolean pushEnabled = PrefsStore.getBoolean(appContext, "pushEnable", false);
        String apiAddress = ApiConfig.SERVER_BASE_URL + "/API6.0/push_state.php";
        String appLang = ByappsFunLib.getLanguageCode(appContext);
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(1, apiAddress, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.equals("")) {
                    if (state.equals("") || state.equals("push")) {
                        subscribeNotifications(pushEnabled);
                    } else {
                        // For example, state "etiquette" with push_agree "1" stores ps_etiquette =
                        // true, which onDestroy later passes to ClearService.
                        PrefsStore.putBoolean(appContext, "ps_" + state, push_agree.equals("1"));
                    }

                    try {
                        String result = URLDecoder.decode(response, "utf-8");
                        showMessage(result, true);
                    } catch (UnsupportedEncodingException e) {

                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }
        }) {
            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                String str = response.headers.get("Set-Cookie");
                ByappsFunLib.saveStringPref(appContext, "cookie", str);

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                if (!ByappsFunLib.getStringPrefSafe(appContext, "cookie").equals(""))
                    headers.put("Cookie", ByappsFunLib.getStringPrefSafe(appContext, "cookie"));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("app_id", "YOUR_APP_ID");
                params.put("app_uid", deviceUID);
                params.put("device_id", deviceId);
                params.put("op", state);
                params.put("push_agree", push_agree);
                params.put("mem_id", memberId);
                params.put("mem_type", memberType);
                params.put("app_os", "android");
                params.put("app_lang", appLang);
                params.put("app_ver", ByappsFunLib.getAppVersionName(appContext));
                params.put("byapps_core_ver", "6.0.20");
                return params;
            }
        };

        VolleyManager.getInstance(appContext).getRequestQueue().add(stringRequest);
    }

    /**
     * Same request as sendPushState, but the decoded reply goes to the calling settings screen's
     * own dialog, and no per-category flag is stored. A caller that is neither settings activity
     * gets no feedback.
     */
    public void sendPushStateToSettings(final String state, final String push_agree, final Activity _activity) {
        String deviceUID = PrefsStore.getString(appContext, "app_uid", "");
        String deviceId = PrefsStore.getString(appContext, "device_id", "");
        String memberId = PrefsStore.getString(appContext, "byappsID", "");
        String memberType = PrefsStore.getString(appContext, "mem_type", "1");
        boolean pushEnabled = PrefsStore.getBoolean(appContext, "pushEnable", false);
        String apiAddress = ApiConfig.SERVER_BASE_URL + "/API6.0/push_state.php";
        String appLang = ByappsFunLib.getLanguageCode(appContext);
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(1, apiAddress, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.equals("")) {
                    if (state.equals("") || state.equals("push")) {
                        subscribeNotifications(pushEnabled);
                    }
                    try {
                        String result = URLDecoder.decode(response, "utf-8");

                        if (_activity instanceof NotiSettingsActivity) {
                            ((NotiSettingsActivity) _activity).showConfirmDialog(_activity, result);

                        } else if (_activity instanceof SettingsActivity) {
                            ((SettingsActivity) _activity).showDialog(_activity, result);
                        }
                    } catch (UnsupportedEncodingException e) {

                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }
        }) {
            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                String str = response.headers.get("Set-Cookie");
                ByappsFunLib.saveStringPref(appContext, "cookie", str);

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                if (!ByappsFunLib.getStringPrefSafe(appContext, "cookie").equals(""))
                    headers.put("Cookie", ByappsFunLib.getStringPrefSafe(appContext, "cookie"));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("app_id", "YOUR_APP_ID");
                params.put("app_uid", deviceUID);
                params.put("device_id", deviceId);
                params.put("op", state);
                params.put("push_agree", push_agree);
                params.put("mem_id", memberId);
                params.put("mem_type", memberType);
                params.put("app_os", "android");
                params.put("app_lang", appLang);
                params.put("app_ver", ByappsFunLib.getAppVersionName(appContext));
                params.put("byapps_core_ver", "6.0.20");
                return params;
            }
        };

        VolleyManager.getInstance(appContext).getRequestQueue().add(stringRequest);
    }

    /**
     * Sends the launch report to app_log.php: IDs, versions, device info, referrer, installer,
     * signing-certificate digest, push consent, member data and the daily or monthly active flag.
     * The reply is handed to handleInitResponse, which applies the app settings.
     */
    public void sendAppLog() {
        String versionName = ByappsFunLib.getAppVersionName(appContext);
        String osVersion = Build.VERSION.RELEASE;
        String deviceName = Build.MODEL;
        String deviceUid = Build.DEVICE;
        String appLang = ByappsFunLib.getLanguageCode(appContext);
        String deviceUID = PrefsStore.getString(appContext, "app_uid", "");
        String deviceGaid = PrefsStore.getString(appContext, "app_gaid", "");
        String deviceAuId = PrefsStore.getString(appContext, "enliple_au_id", "");
        String deviceId = PrefsStore.getString(appContext, "device_id", "");
        String appRefer = PrefsStore.getString(appContext, "app_refer", "");
        String memberId = PrefsStore.getString(appContext, "byappsID", "");
        String memberType = PrefsStore.getString(appContext, "mem_type", "1");
        String isUpdated = PrefsStore.getString(appContext, "update", "0");
        String pushAgree;
        boolean pushEnabled = PrefsStore.getBoolean(appContext, "pushEnable", false);

        // Consent is reported as "1" only when both the stored opt-in and the system notification
        // setting allow it.
        if (pushEnabled) {
            pushEnabled = ByappsFunLib.canShowNotification(appContext, "message");
        }

        pushAgree = pushEnabled ? "1" : "0";

        long leaveTime = PrefsStore.getLong(appContext, "leaveTime", 0L);
        String dauMauToday = PrefsStore.getString(appContext, "dau_mau", "");
        String todayDateStr = ByappsFunLib.getTodayDateString();

        // Reports "" when a report was already sent today. Otherwise it reports "dau" when the
        // last report shares its first six characters with today's date string, and "dau_mau" when
        // it does not or no report exists. Today's date is stored so later launches the same day
        // report "".
        if (dauMauToday.equals(todayDateStr)) {
            dauMauToday = "";

        } else {
            if (!dauMauToday.equals("") && dauMauToday.substring(0, 6).equals(todayDateStr.substring(0, 6))) {
                dauMauToday = "dau";
            } else {
                dauMauToday = "dau_mau";
            }

            PrefsStore.putString(appContext, "dau_mau", todayDateStr);
        }

        PackageManager mPackageManager = getPackageManager();
        String mPackageName = appContext.getPackageName();
        // A null installer, such as for a sideloaded install, is sent as an empty string.
        String mInstaller = mPackageManager.getInstallerPackageName(mPackageName);

        if (mInstaller == null) {
            mInstaller = "";
        }

        String mSignature = null;

        try {
            // SHA-1 digest of the first signing certificate, Base64-encoded. The DEFAULT flag
            // appends a line break. Any failure sends an empty app_cert.
            PackageInfo packageInfo = mPackageManager.getPackageInfo(mPackageName, PackageManager.GET_SIGNATURES);
            Signature signature = packageInfo.signatures[0];
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(signature.toByteArray());
            mSignature = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);

        } catch (PackageManager.NameNotFoundException e) {
            Log.d(logTag, "send_data_init - PackageManager.NameNotFoundException error" + e.getMessage());
            e.printStackTrace();

        } catch (NoSuchAlgorithmException e) {
            Log.d(logTag, "send_data_init - NoSuchAlgorithmException error" + e.getMessage());
            e.printStackTrace();

        } catch (Exception e) {
            Log.d(logTag, "send_data_init PackageInfo error:" + e.getMessage());

        }

        if (mSignature == null) {
            mSignature = "";
        }

        Log.d(logTag, "url:" + ApiConfig.SERVER_BASE_URL + "/API6.0/app_log.php");

        // Final copies so the anonymous request subclass can read them when Volley calls
        // getParams.
        final String deviceAppUID = deviceUID;
        final String deviceAppGaid = deviceGaid;
        final String deviceEnlipleAuId = deviceAuId;
        final String deviceOs = "android";
        final String appLanguage = appLang;
        final String appByappsVer = versionName;
        final String deviceAppPkg = mPackageName;
        final String deviceAppRefer = appRefer;
        final String deviceAppInstaller = mInstaller;
        final String deviceAppCert = mSignature;
        final String pushAgreeage = pushAgree;
        final String deviceIdentifier = deviceId;
        final String deviceModelName = deviceName;
        final String deviceOsVerName = osVersion;
        final String memId = memberId;
        final String memberTypeCode = memberType;
        final String downloadVer = isUpdated;
        final String dauInfo = dauMauToday;
        final String leaveTimeStr = leaveTime + "";

        String appLogUrl = ApiConfig.SERVER_BASE_URL + "/API6.0/app_log.php";

        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(1, appLogUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleInitResponse(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                Log.d(logTag, "send_data_init onErrorResponse:" + error.getMessage());
            }
        }) {
            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                try {
                    String str = response.headers.get("Set-Cookie");
                    ByappsFunLib.saveStringPref(appContext, "cookie", str);

                } catch (Exception e) {
                    Log.d(logTag, "send_data_init parseNetworkResponse error:" + e.getMessage());

                }
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                try {
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    if (!ByappsFunLib.getStringPrefSafe(appContext, "cookie").equals(""))
                        headers.put("Cookie", ByappsFunLib.getStringPrefSafe(appContext, "cookie"));

                } catch (Exception e) {
                    Log.d(logTag, "send_data_init getHeaders error:" + e.getMessage());
                }

                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();

                try {
                    params.put("app_id", "YOUR_APP_ID");
                    params.put("app_uid", deviceAppUID);
                    params.put("app_gaid", deviceAppGaid);
                    params.put("enliple_au_id", deviceEnlipleAuId);
                    params.put("app_os", deviceOs);
                    params.put("app_lang", appLanguage);
                    params.put("byapps_ver", "6.0");
                    params.put("app_ver", appByappsVer);
                    params.put("app_package", deviceAppPkg);
                    params.put("app_refer", deviceAppRefer);
                    params.put("app_installer", deviceAppInstaller);
                    params.put("app_cert", deviceAppCert);
                    params.put("push_agree", pushAgreeage);
                    params.put("device_id", deviceIdentifier);
                    params.put("device_name", deviceModelName);
                    params.put("device_ver", deviceOsVerName);
                    // Height and width are read from preferences when Volley builds the body, not
                    // when this method starts.
                    params.put("device_height", PrefsStore.getString(appContext, "height", ""));
                    params.put("device_width", PrefsStore.getString(appContext, "width", ""));
                    params.put("mem_id", memId);
                    params.put("mem_type", memberTypeCode);
                    params.put("update", downloadVer);
                    params.put("dau_mau", dauInfo);
                    params.put("leave_time", leaveTimeStr);
                    params.put("byapps_core_ver", "6.0.20");

                    Log.d(logTag, "param:" + params.toString());

                } catch (Exception e) {
                    Log.d(logTag, "send_data_init getParams error:" + e.getMessage());

                }

                return params;
            }
        };

        VolleyManager.getInstance(appContext).getRequestQueue().add(stringRequest);
    }

    public void injectShopNumber() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String cmdStr = "if(typeof EC_SDE_SHOP_NUM !== 'undefined'){self.location.href='byapps://cafe24ECNUM?'+EC_SDE_SHOP_NUM;}";
                    pageHolder.webView.evaluateJavascript(cmdStr, null);
                } catch (Exception e) {
                    Log.d(logTag, "setShopNumber-runOnUiThread error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Turns page swiping in the pager on or off.
     */
    public void setSwipeEnabled(Boolean enabled) {
        viewPager.setSwipeEnabled(enabled);
    }

    /**
     * After delayMs, runs a script in the main WebView on its UI thread. The "sns" action loads
     * the URL in a hidden 1×1 iframe with the current page as returnUrl. Any other action POSTs
     * params to the URL with fetch, and on success navigates to the action, or to '' for "reload",
     * which reloads the current page.
     */
    public void runWebScript(final String url, final String params, final String action, int delayMs) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pageHolder.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        String dispatchScript;
                        // escaped for use inside single-quoted JavaScript strings
                        String safeUrl = String.valueOf(url).replace("\\", "\\\\").replace("'", "\\'");
                        // Backslashes are escaped before quotes. Reversing the order would double
                        // the backslash that quote escaping adds. For example, a'b becomes a\'b.
                        String safeParams = String.valueOf(params).replace("\\", "\\\\").replace("'", "\\'");

                        if (action.equals("sns")) {
                            dispatchScript = "(function(){" + "var iframe=document.createElement('iframe');" + "iframe.setAttribute('src', '" + safeUrl + "?returnUrl='+encodeURIComponent(location.href));" + "iframe.setAttribute('frameborder', '0');" + "iframe.style.width='1px';iframe.style.height='1px';" + "document.body.appendChild(iframe);" + "})();";
                        } else {
                            dispatchScript = "fetch('" + safeUrl + "',{method: \"POST\",headers: {\"Content-Type\": \"application/x-www-form-urlencoded\"},body:" + "'" + safeParams + "'" + "}).then((res)=>{if(res.ok) location.href=" + "'" + (action.equals("reload") ? "" : action) + "'" + ";});";
                        }

                        pageHolder.webView.evaluateJavascript(dispatchScript, null);
                        // The dispatch time in seconds. onResume starts auto-login again once 30
                        // minutes (1800 s) have passed since it.
                        lastRequestTime = System.currentTimeMillis() / 1000L;
                    }
                });
            }
        }, delayMs);
    }

    /**
     * Parses the first entry of the response's result array. When its code is "1", it stores every
     * setting, updates badges and popups, builds the pager on first run, calls onSettingsLoaded
     * and caches the response as applogData. Any other code only resends the app log when the
     * entry contains init.
     */
    public void handleInitResponse(String serverResponse) {
        Log.d(logTag, "set_init response received");
        String currentAppVer = ByappsFunLib.getAppVersionName(appContext);
        String deviceUid = PrefsStore.getString(appContext, "app_uid", "");
        String notToday = PrefsStore.getString(appContext, "notToday", "");
        String notTodayRp = PrefsStore.getString(appContext, "notToday_rp", "");

        int badgeNewsCount = PrefsStore.getInt(appContext, "badge_news", 0);
        String badgeNewsNew = PrefsStore.getString(appContext, "newnews", "");
        int badgeCouponCount = PrefsStore.getInt(appContext, "badge_coupon", 0);
        String badgeCouponNew = PrefsStore.getString(appContext, "newcoupon", "");
        int badgePushCount = PrefsStore.getInt(appContext, "badge_push", 0);
        String badgePushNew = PrefsStore.getString(appContext, "newpush", "");
        Boolean lockEnabled = PrefsStore.getBoolean(appContext, "lockEnable", false);

        // Popup state from the previous response is reset, so only what this response provides is
        // shown.
        showAppPopup = false;
        sessionPopupImg = "";
        sessionPopupUrl = "";
        endPopupImg = "";
        endPopupUrl = "";
        endPopupTitle = "";
        endPopupReminder = "";

        try {
            JSONObject mJsonObject = new JSONObject(serverResponse).getJSONArray("result").getJSONObject(0);

            if (mJsonObject.getString("code").equals("1")) {
                PrefsStore.putString(appContext, "expire", mJsonObject.getString("expire"));
                boolean mFlag;

                // The news badge counts up only for a non-empty value that differs from the stored
                // one and is newer, or when none is stored. For example, with 2 unread and a newer
                // value, the badge becomes 3 and the new value is stored.
                if (!mJsonObject.getString("newnews").equals("") && !mJsonObject.getString("newnews").equals(badgeNewsNew)
                        && (badgeNewsNew.equals("") || ByappsFunLib.isNewerThan(badgeNewsNew, mJsonObject.getString("newnews")))) {
                    badgeNewsCount = badgeNewsCount + 1;
                    PrefsStore.putInt(appContext, "badge_news", badgeNewsCount);
                    PrefsStore.putString(appContext, "newnews", mJsonObject.getString("newnews"));
                }

                if (!mJsonObject.getString("newcoupon").equals("") && !mJsonObject.getString("newcoupon").equals(badgeCouponNew)
                        && (badgeCouponNew.equals("") || ByappsFunLib.isNewerThan(badgeCouponNew, mJsonObject.getString("newcoupon")))) {
                    badgeCouponCount = badgeCouponCount + 1;
                    PrefsStore.putInt(appContext, "badge_coupon", badgeCouponCount);
                    PrefsStore.putString(appContext, "newcoupon", mJsonObject.getString("newcoupon"));
                }

                if (!mJsonObject.getString("newpush").equals("")) {
                    // Unlike news and coupons, the push badge counts up on any change of value,
                    // newer or not.
                    badgePushCount = !mJsonObject.getString("newpush").equals(badgePushNew) ? badgePushCount + 1 : badgePushCount;
                    PrefsStore.putInt(appContext, "badge_push", badgePushCount);
                    PrefsStore.putString(appContext, "newpush", mJsonObject.getString("newpush"));
                }

                PrefsStore.putInt(appContext, "apppoint", Integer.parseInt(mJsonObject.getString("point")));

                mFlag = mJsonObject.getString("loginpoint").equals("Y") || mJsonObject.getString("loginpoint").equals("V");
                PrefsStore.putBoolean(appContext, "loginPoint", mFlag);
                PrefsStore.putString(appContext, "updatever", mJsonObject.getString("updatever"));
                PrefsStore.putString(appContext, "txtencode", mJsonObject.getString("txtencode"));
                mFlag = mJsonObject.getString("addshortcut").equals("Y");
                PrefsStore.putBoolean(appContext, "isAddShortcut", mFlag);
                PrefsStore.putString(appContext, "appShortcut", mJsonObject.getString("appshortcut"));
                PrefsStore.putString(appContext, "packagename", mJsonObject.getString("packagename"));
                PrefsStore.putString(appContext, "app_loading_bar", mJsonObject.getString("loading_bar"));
                PrefsStore.putString(appContext, "app_loading_bar_bg", mJsonObject.getString("loading_bar_bg"));
                PrefsStore.putString(appContext, "app_lang", mJsonObject.getString("app_lang"));

                // The display and menu settings in this block are only refreshed when the server
                // sends a non-empty update value.
                if (!mJsonObject.getString("update").equals("")) {
                    mFlag = mJsonObject.getString("auto_login").equals("Y");
                    PrefsStore.putBoolean(appContext, "auto_login", mFlag);
                    PrefsStore.putString(appContext, "cscall", mJsonObject.getString("cscall"));
                    PrefsStore.putString(appContext, "settings_menu", mJsonObject.getString("settings_menu"));
                    PrefsStore.putString(appContext, "settings_links", mJsonObject.getString("settings_links"));

                    // splash_new overrides splash when present. loadSplashIfChanged compares the
                    // chosen URL with savedsplash.
                    if (!mJsonObject.getString("splash_new").equals("")) {
                        PrefsStore.putString(appContext, "splash", mJsonObject.getString("splash_new"));
                    } else {
                        PrefsStore.putString(appContext, "splash", mJsonObject.getString("splash"));
                    }

                    PrefsStore.putInt(appContext, "splash_showtime", Integer.parseInt(mJsonObject.getString("splash_showtime")));
                    PrefsStore.putString(appContext, "splash_ani", mJsonObject.getString("splash_ani"));
                    PrefsStore.putInt(appContext, "push_confirm", Integer.parseInt(mJsonObject.getString("push_confirm")));
                    PrefsStore.putString(appContext, "status_set", mJsonObject.getString("status_set"));
                    PrefsStore.putString(appContext, "navi_set", mJsonObject.getString("navi_set"));
                    PrefsStore.putString(appContext, "tabstyle", mJsonObject.getString("tabstyle"));

                    mFlag = mJsonObject.getString("bottom_menu_show").equals("Y");
                    PrefsStore.putBoolean(appContext, "bottom_menu_show", mFlag);

                    mFlag = mJsonObject.getString("bottom_menu_ani").equals("Y");
                    PrefsStore.putBoolean(appContext, "bottom_menu_ani", mFlag);

                    PrefsStore.putString(appContext, "tab_menu_sets", mJsonObject.getString("tab_menu_set"));

                    mFlag = mJsonObject.getString("finish_popup").equals("Y");
                    PrefsStore.putBoolean(appContext, "finish_popup", mFlag);

                    mFlag = mJsonObject.getString("finish_app_popup").equals("Y");
                    PrefsStore.putBoolean(appContext, "finish_app_popup", mFlag);

                    PrefsStore.putString(appContext, "homeurl", mJsonObject.getString("homeurl"));
                    PrefsStore.putString(appContext, "lc_title1", mJsonObject.getString("lc_title1"));
                    PrefsStore.putString(appContext, "lc_url1", mJsonObject.getString("lc_url1"));
                    PrefsStore.putString(appContext, "lc_title2", mJsonObject.getString("lc_title2"));
                    PrefsStore.putString(appContext, "lc_url2", mJsonObject.getString("lc_url2"));
                    PrefsStore.putString(appContext, "update", mJsonObject.getString("update"));
                }

                PrefsStore.putString(appContext, "retarget_time", mJsonObject.getString("retarget_time"));
                PrefsStore.putString(appContext, "retarget", mJsonObject.getString("retarget"));

                // Passes the retarget flag and the parsed retarget time to the RetargetPush
                // helper.
                ByappsFunLib.helper.applySettings(mJsonObject.getString("retarget"), ByappsFunLib.parseIntSafe(mJsonObject.getString("retarget_time")));

                PrefsStore.putString(appContext, "script_api", mJsonObject.getString("script_api"));
                PrefsStore.putString(appContext, "adid_prevent", mJsonObject.getString("adid_prevent"));
                PrefsStore.putString(appContext, "channel_id", mJsonObject.getString("channel_id"));
                PrefsStore.putString(appContext, "http_block", mJsonObject.getString("http_block"));

                // A missing app_landing key counts as "N".
                mFlag = mJsonObject.has("app_landing");
                if (!mFlag || !mJsonObject.getString("app_landing").equals("Y")) mFlag = false;

                PrefsStore.putString(appContext, "app_landing", mFlag ? "Y" : "N");
                PrefsStore.putString(appContext, "debug_ip", mJsonObject.has("debug_ip") ? mJsonObject.getString("debug_ip") : "");
                PrefsStore.putString(appContext, "public_ip", mJsonObject.has("public_ip") ? mJsonObject.getString("public_ip") : "");
                // Optional keys fall back to defaults when absent, instead of making getString
                // throw.
                PrefsStore.putString(appContext, "uuid_enable", mJsonObject.has("uuid_enable") ? mJsonObject.getString("uuid_enable") : "N");
                PrefsStore.putString(appContext, "secret_key", mJsonObject.has("secret_key") ? mJsonObject.getString("secret_key") : "N");
                PrefsStore.putString(appContext, "cart_bg", mJsonObject.getString("cart_bg"));
                PrefsStore.putString(appContext, "pop_cart_custom", mJsonObject.getString("pop_cart_custom"));
                PrefsStore.putString(appContext, "cart_img", mJsonObject.getString("cart_img"));
                PrefsStore.putString(appContext, "wish_bg", mJsonObject.getString("wish_bg"));
                PrefsStore.putString(appContext, "pop_wish_custom", mJsonObject.getString("pop_wish_custom"));
                PrefsStore.putString(appContext, "wish_img", mJsonObject.getString("wish_img"));
                PrefsStore.putString(appContext, "push_type", mJsonObject.getString("push_type"));
                PrefsStore.putString(appContext, "push_agree_no_color", mJsonObject.getString("push_agree_no_color"));
                PrefsStore.putString(appContext, "push_agree_no_background", mJsonObject.getString("push_agree_no_background"));
                PrefsStore.putString(appContext, "push_agree_yes_color", mJsonObject.getString("push_agree_yes_color"));
                PrefsStore.putString(appContext, "push_agree_yes_background", mJsonObject.getString("push_agree_yes_background"));
                PrefsStore.putString(appContext, "push_agree_no_text", mJsonObject.getString("push_agree_no_text"));
                PrefsStore.putString(appContext, "push_agree_yes_text", mJsonObject.getString("push_agree_yes_text"));
                PrefsStore.putString(appContext, "push_agree_img", mJsonObject.getString("push_agree_img"));

                refreshTabMenu();

                // An empty applogData means this is the first run, when onCreate could not build
                // the pager. It is built here, before onSettingsLoaded needs pageHolder.webView.
                if (PrefsStore.getString(appContext, "applogData", "").equals("")) {
                    setupViewPager(mJsonObject.has("app_landing") && mJsonObject.getString("app_landing").equals("Y") ? "Y" : "N");
                }

                // Only a version string different from the installed one is compared, and
                // needUpdate is set only when the server's version is newer.
                if (!mJsonObject.getString("updatever").equals(currentAppVer)) {
                    needUpdate = ByappsFunLib.isNewerThan(currentAppVer, mJsonObject.getString("updatever"));
                    forceUpdateLevel = mJsonObject.getString("forceupdate");
                }

                // A complete image session popup wins over the web app popup. Neither is set when
                // the user dismissed popups for today.
                if (!mJsonObject.getString("spop_idx").equals("") && !mJsonObject.getString("spop_img").equals("") && !mJsonObject.getString("spop_url").equals("")
                        && !notToday.equals(ByappsFunLib.getTodayDateString())) {
                    sessionPopupIdx = mJsonObject.getString("spop_idx");
                    sessionPopupImg = mJsonObject.getString("spop_img");
                    sessionPopupUrl = mJsonObject.getString("spop_url");
                } else if (mJsonObject.getString("appopup").equals("Y") && !notToday.equals(ByappsFunLib.getTodayDateString())) {
                    showAppPopup = true;
                }

                // The end popup is stored for handleBackExit unless it was dismissed for today.
                if (!mJsonObject.getString("epop_idx").equals("") && !mJsonObject.getString("epop_img").equals("") && !mJsonObject.getString("epop_url").equals("")
                        && !notTodayRp.equals(ByappsFunLib.getTodayDateString())) {
                    endPopupIdx = mJsonObject.getString("epop_idx");
                    endPopupImg = mJsonObject.getString("epop_img");
                    endPopupUrl = mJsonObject.getString("epop_url");
                    endPopupTitle = mJsonObject.getString("epop_title");
                    endPopupReminder = mJsonObject.getString("epop_reminder");
                }

                if (!mJsonObject.getString("msg").equals("")) {
                    Boolean isPopup = mJsonObject.has("msg_pop") && mJsonObject.getString("msg_pop").equals("1");
                    String msg = mJsonObject.getString("msg");

                    // A message containing the <!> separator is shown as one toast per non-empty
                    // part. Otherwise it is shown whole, as a popup when msg_pop is "1".
                    if (msg.contains("<!>")) {
                        String[] msg_str = msg.split("<!>");

                        for (String s : msg_str) {
                            if (!TextUtils.isEmpty(s)) {
                                Toast.makeText(appContext, s, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        showMessage(mJsonObject.getString("msg"), isPopup);
                    }
                }

                if (!mJsonObject.getString("clear_cache").equals("")) {
                    String oldDate = PrefsStore.getString(appContext, "clearDate", "");
                    String newDate = mJsonObject.getString("clear_cache");

                    // The clear_cache value works as a version: only a value different from the
                    // stored clearDate requests a wipe, and it is stored so the wipe happens once.
                    if (!newDate.equals(oldDate)) {
                        clearCacheRequested = true;
                        PrefsStore.putString(appContext, "clearDate", newDate);
                    }
                }

                // A debug response turns on WebView debugging and marks ByappsApplication as
                // initialized.
                if (mJsonObject.has("isDebug") && mJsonObject.getString("isDebug").equals("Y")) {
                    WebView.setWebContentsDebuggingEnabled(true);
                    ByappsApplication.initialized = true;
                }

                // The response is cached only after onSettingsLoaded has run. A later malformed
                // response then falls back to the last one that was applied.
                onSettingsLoaded();
                PrefsStore.putString(appContext, "applogData", serverResponse);
            } else {
                if (mJsonObject.has("init")) sendAppLog();
            }

        } catch (org.json.JSONException e) {
            e.printStackTrace();
            // A JSON error replays the last cached response, so the app keeps its previous
            // settings.
            String storedAppLog = PrefsStore.getString(appContext, "applogData", "");

            if (!storedAppLog.equals("")) handleInitResponse(storedAppLog);
        }
    }

    /**
     * Colours the status bar with the first "|"-separated part of status_set, defaulting to black.
     * For example, "#FFFFFF|..." gives white. On API 23 and later a light colour sets the
     * light-status-bar flag on the main body layout, so the system icons turn dark.
     */
    public void applyStatusBarStyle() {
        String savedStatusSet = PrefsStore.getString(appContext, "status_set", "");
        if (savedStatusSet.equals("")) savedStatusSet = "#000000";
        String[] sSet = savedStatusSet.split(Pattern.quote("|"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor(sSet[0]));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!ByappsFunLib.isDarkColor(sSet[0])) {
                try {
                    statusBarView = pageHolder.bodyLayout;
                    int flags = statusBarView.getSystemUiVisibility();
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    statusBarView.setSystemUiVisibility(flags);
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Shows content in a dialog when isPopup is true and no message dialog is open. Otherwise,
     * including a second popup message while one is showing, it falls back to a short toast.
     */
    public void showMessage(String content, boolean isPopup) {
        if (isPopup && (messageDialog == null || (messageDialog != null && !messageDialog.isShowing()))) {
            messageDialog = new CustomDialog(appContext, getString(R.string.app_name), content, "", Gravity.CENTER, getString(android.R.string.yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.show();

        } else {
            Toast.makeText(appContext, content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts a changed push token to push_token.php along with ANDROID_ID. It always stores the
     * token as device_id and the current time in seconds as reg_time, which initDeviceRegistration
     * uses for its 14-day check.
     */
    public void storeRegistrationId(final String new_token) {
        Long currReg = System.currentTimeMillis() / 1000L;
        String prevToken = PrefsStore.getString(appContext, "device_id", "");

        // An unchanged token sends no request but still updates reg_time.
        if (!prevToken.equals(new_token)) {
            com.android.volley.toolbox.StringRequest re_token_request = new com.android.volley.toolbox.StringRequest(1, ApiConfig.SERVER_BASE_URL + "/API6.0/push_token.php", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(logTag, "storeRegistrationId ssend token:" + response);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                }
            }) {
                @Override
                protected com.android.volley.Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                    String str = response.headers.get("Set-Cookie");
                    ByappsFunLib.saveStringPref(appContext, "cookie", str);
                    return super.parseNetworkResponse(response);
                }

                @Override
                public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");

                    if (!ByappsFunLib.getStringPrefSafe(appContext, "cookie").equals(""))
                        headers.put("Cookie", ByappsFunLib.getStringPrefSafe(appContext, "cookie"));

                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("app_id", "YOUR_APP_ID");
                    params.put("app_uid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    params.put("device_id", new_token);
                    params.put("byapps_core_ver", "6.0.20");
                    return params;
                }
            };

            VolleyManager.getInstance(appContext).getRequestQueue().add(re_token_request);
        }

        PrefsStore.putString(appContext, "device_id", new_token);
        PrefsStore.putLong(appContext, "reg_time", currReg);
    }

    /**
     * Shows the WebView's push consent dialog. Nothing happens before the WebView exists.
     */
    public void refreshWebView() {
        if (pageHolder != null && pageHolder.webView != null) {
            pageHolder.webView.showPushAgreeDialog();
        }
    }

    /**
     * Asks the bottom tab menu and the landing fragment to redraw their badges. Each one is
     * skipped while it does not exist yet.
     */
    public void refreshTabMenu() {
        int bNewsCount = PrefsStore.getInt(appContext, "badge_news", 0);
        int bPushCount = PrefsStore.getInt(appContext, "badge_push", 0);
        int bCouponCount = PrefsStore.getInt(appContext, "badge_coupon", 0);

        if (pageHolder != null && pageHolder.webView != null && pageHolder.webView.bottomTabMenu != null) {
            pageHolder.webView.bottomTabMenu.updateBadges();
        }

        if (tabFragment != null) {
            tabFragment.updateBadges();
        }
    }

    /**
     * Every result, including the notice screen's, is forwarded to the WebView, which matches the
     * request codes itself.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            pageHolder.webView.handleActivityResult(requestCode, resultCode, data);
        } catch (Exception ignored) {

        }
    }

    /**
     * Handles back in order. On the first of two pages it exits through the 2 s double-press and
     * handleBackExit, or clears closePopupFlag when that flag is set. Otherwise it goes back in
     * the page history, then in the popup window or closes it, and finally exits when nothing is
     * left. Exceptions are swallowed, so a missing WebView ignores the press.
     */
    @Override
    public void onBackPressed() {
        try {
            // Current item 0 with two children means the pager holds the landing page as well.
            if (viewPager.getCurrentItem() == 0 && viewPager.getChildCount() == 2 && !pageHolder.webView.closePopupFlag) {
                if (System.currentTimeMillis() > lastBackPressTime + 2000) {
                    lastBackPressTime = System.currentTimeMillis();
                    Toast.makeText(this, R.string.back_finish, Toast.LENGTH_SHORT).show();
                } else {
                    handleBackExit();
                }

            } else if (viewPager.getCurrentItem() == 0 && viewPager.getChildCount() == 2 && pageHolder.webView.closePopupFlag) {
                pageHolder.webView.closePopupFlag = false;

            } else if (!pageHolder.webView.popupOpen && pageHolder.webView.canGoBack()) {
                // Page history takes precedence only while no popup window is open.
                pageHolder.webView.goBack();

            } else if (pageHolder.webView.popupOpen) {
                if (pageHolder.webView.popupWebView != null) {
                    if (pageHolder.webView.popupWebView.canGoBack()) {
                        pageHolder.webView.popupWebView.goBack();
                    } else {
                        // A popup with no history is closed rather than left in place.
                        pageHolder.webView.closePopupWindow();
                    }
                }

            } else if (pageHolder.webView.canGoBack()) {
                pageHolder.webView.closePopupFlag = false;
                pageHolder.webView.goBack();

            } else {
                // This branch is reached only when no popup is open and the page cannot go back,
                // so closePopupFlag decides between clearing the flag and the exit flow.
                if (pageHolder.webView.closePopupFlag || pageHolder.webView.canGoBack()) {
                    if (pageHolder.webView.closePopupFlag) {
                        pageHolder.webView.closePopupFlag = false;

                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ByappsApplication.isEnabled = false;
                        }
                    }

                } else {
                    if (System.currentTimeMillis() > lastBackPressTime + 2000) {
                        lastBackPressTime = System.currentTimeMillis();
                        Toast.makeText(this, R.string.back_finish, Toast.LENGTH_SHORT).show();
                    } else {
                        handleBackExit();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resizes the WebView to the display height after each rotation. On phones it records whether
     * landscape should keep the bottom height, and unless scrolling is blocked it refreshes the
     * bottom menu 400 ms later, once the new layout has settled.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int height = size.y;
                Log.d(logTag, "세로모드" + height);

                try {
                    ViewGroup.LayoutParams params = pageHolder.webView.getLayoutParams();
                    params.height = height;
                    pageHolder.webView.setLayoutParams(params);

                } catch (Exception ignored) {

                }
            }

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int height = size.y;
                Log.d(logTag, "가로모드" + height);

                try {
                    ViewGroup.LayoutParams params = pageHolder.webView.getLayoutParams();
                    params.height = height;
                    pageHolder.webView.setLayoutParams(params);

                } catch (Exception ignored) {

                }
            }

            if (!ByappsFunLib.isTablet(appContext)) {
                int rotation = getWindowManager().getDefaultDisplay().getRotation();

                // Only a phone held in landscape keeps the bottom height. Tablets keep whatever
                // value was set before.
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    pageHolder.webView.keepBottomHeight = false;
                } else {
                    pageHolder.webView.keepBottomHeight = true;
                }
            }

            if (pageHolder.webView.scrollBlocked) {
                return;
            }

            if (bottomMenu == null) {
                bottomMenu = findViewById(R.id.bottomMenu);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomMenu.post(new Runnable() {
                        @Override
                        public void run() {
                            pageHolder.webView.updateBottomMenu();
                        }
                    });
                }
            }, 400);

        } catch (Exception ignored) {

        }
    }

    /**
     * Applies the saved language, sets up the window, cookies and referrer connection, builds the
     * pager from cached settings when any exist, then starts the splash, registration, app log and
     * script download. The RetargetPush helper is created before those calls because the settings
     * path uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate");

        String mLang = PrefsStore.getString(this, "set_lang", "");
        if (!mLang.equals("")) {
            // set_lang holds language and country separated by "_". For example, "ko_KR" gives
            // language ko and country KR. A value without "_" fails on the second index.
            String[] mLocale = mLang.split("_");
            Locale locale = new Locale(mLocale[0], mLocale[1]);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.setLocale(locale);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }

        // Unless FLAG_LEGACY_ON_2 is set, the activity is fixed to portrait. With that flag set,
        // rotation is driven by rotationObserver.
        if (!ApiConfig.FLAG_LEGACY_ON_2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setWindowAnimations(android.R.style.Animation_Toast);

        // Has to be set before the PrefsStore reads below, which use appContext.
        appContext = this;
        currentActivity = this;

        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.setAcceptCookie(true);

        installReferrerClient = com.android.installreferrer.api.InstallReferrerClient.newBuilder(this).build();
        installReferrerClient.startConnection(this);

        setContentView(R.layout.main_viewpager);

        viewPager = findViewById(R.id.vpPager);

        // With cached settings the pager is built right away. On first run, handleInitResponse
        // builds it after the first server reply.
        if (!PrefsStore.getString(appContext, "applogData", "").equals("")) {
            String bp_app_landing = PrefsStore.getString(appContext, "app_landing", "N");
            setupViewPager(bp_app_landing);
        }

        if (ApiConfig.FLAG_LEGACY_ON) {
            checkRootAndExit();
        }

        ByappsFunLib.helper = new RetargetPush(appContext);
        openSplashActivity();
        initDeviceRegistration();
        sendAppLog();
        downloadInjectScript();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, notificationPermissions, POST_NOTIFICATIONS_REQUEST_CODE);
            }
        }
    }

    /**
     * Hands the retarget state to ClearService, then tears the WebView down: clear caches, stop
     * loading, detach clients, remove child views, destroy it and drop the references. It also
     * resets the application's rotation and secondValue and closes live-shopping screens. Any
     * failure is logged, and super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        Log.d(logTag, "onDestory");

        try {
            Intent mIntent = new Intent(getBaseContext(), ClearService.class);
            mIntent.putExtra("retarget_yn", ByappsFunLib.helper.retargetFlag);
            mIntent.putExtra("retarget_mlist", ByappsFunLib.helper.retargetList.toString());
            mIntent.putExtra("retarget_time", PrefsStore.getString(appContext, "retarget_time", "0"));
            mIntent.putExtra("ps_etiquette", PrefsStore.getBoolean(appContext, "ps_etiquette", true));
            startService(mIntent);
            pageHolder.webView.clearCache(true);
            pageHolder.webView.deleteCacheDir(null);
            pageHolder.webView.stopLoading();
            pageHolder.webView.setWebChromeClient(null);
            pageHolder.webView.setWebViewClient(null);
            pageHolder.webView.removeAllViews();
            pageHolder.webView.destroy();
            pageHolder.webView = null;
            pageHolder = null;

            // Unregisters the rotation observer when FLAG_LEGACY_ON_2 is set.
            if (ApiConfig.FLAG_LEGACY_ON_2) {
                getContentResolver().unregisterContentObserver(rotationObserver);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            ((ByappsApplication) getApplication()).rotation = 0;
            ((ByappsApplication) getApplication()).secondValue = "";

            if (ShoppingLive.appContext != null) {
                ((ShoppingLive) ShoppingLive.appContext).closeWebView();
            }

            if (ShoppingLive2.appContext != null) {
                ((ShoppingLive2) ShoppingLive2.appContext).closeActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(logTag, "ondestory - -end");
        super.onDestroy();

    }

    /**
     * Stores the new intent so getIntent returns it, then lets ByappsFunLib route any deep link it
     * carries.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(logTag, "onNewIntent");

        if (null != intent) {
            try {
                setIntent(intent);
                ByappsFunLib.handleDeeplink(intent, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses the WebView and stops watching the rotation setting until onResume registers the
     * observer again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            pageHolder.webView.onPause();
            if (ApiConfig.FLAG_LEGACY_ON_2) {
                getContentResolver().unregisterContentObserver(rotationObserver);
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * The notification permission result needs no action. Every other request code belongs to the
     * WebView and is forwarded to it.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (requestCode == POST_NOTIFICATIONS_REQUEST_CODE) {
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
            } else {
                pageHolder.webView.handlePermissionResult(requestCode, permissions, grantResults);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while ByappsApplication.isEnabled is set, which onSettingsLoaded clears. After
     * that it resumes the WebView and tab menu, re-registers the rotation observer, resets
     * retarget state on a return to the foreground, restores the bottom menu after rotation,
     * refreshes badges, runs auto-login after 30 minutes, resends the app log on a new day and
     * consumes pendingUrl.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(logTag, "onResume isRunning:" + ByappsApplication.isEnabled);
        if (ByappsApplication.isEnabled) return;

        try {
            pageHolder.webView.onResume();
            pageHolder.tabMenu.rebuildItems();
            if (ApiConfig.FLAG_LEGACY_ON_2) {
                getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
            }
            if (((ByappsApplication) getApplication()).isReturningToForeground()) {
                ByappsFunLib.helper.resetState(false);
            }
            // Returning upright after landscape clears keepBottomHeight and marks the system UI as
            // changed, so the bottom menu is refreshed below.
            if (pageHolder.webView.keepBottomHeight && !ByappsFunLib.isTablet(appContext)) {
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    pageHolder.webView.keepBottomHeight = false;
                    pageHolder.webView.systemUiChanged = true;
                }
            }
            if (pageHolder.webView.systemUiChanged) {
                pageHolder.webView.systemUiChanged = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            bottomMenu.post(new Runnable() {
                                @Override
                                public void run() {
                                    pageHolder.webView.updateBottomMenu();
                                }
                            });
                        } catch (Exception ignored) {

                        }
                    }
                }, 400);
            }
            if (!lastStateDate.equals("init")) {
                refreshTabMenu();
            }
            // Auto-login needs at least one earlier script run, because of the -1 sentinel, and
            // more than 30 × 60 = 1800 seconds since it. For example, a run at second 1000 allows
            // auto-login from second 2801.
            if (ByappsFunLib.getAutoLogin(appContext) && lastRequestTime != -1 && lastRequestTime + (60 * 30) < System.currentTimeMillis() / 1000L) {
                autoLoginShop();
            }

            // A day change since the last settings load resends the app log, which in turn reloads
            // the settings.
            if (!lastStateDate.equals("init") && !lastStateDate.equals(ByappsFunLib.getTodayDateString())) {
                sendAppLog();
            }

            if (!pendingUrl.equals("")) {
                if (pendingUrl.equals("reload")) {
                    pageHolder.webView.reload();
                } else {
                    ByappsFunLib.goMainWeb(pendingUrl);
                }
                pendingUrl = "";
            }
        } catch (Exception e) {
            Log.d(logTag, "onresume error:" + e.getMessage());
        }
    }

    /**
     * When the user leaves this activity and it is the first activity, the retarget alarm is
     * refreshed. Under FLAG_LEGACY_ON_2, the rotation observer is removed and the activity is
     * fixed to portrait.
     */
    @Override
    protected void onUserLeaveHint() {
        Log.d(logTag, "onUserLeaveHint:" + ((ByappsApplication) getApplication()).isFirstActivity());
        super.onUserLeaveHint();
        if (ApiConfig.FLAG_LEGACY_ON_2) {
            getContentResolver().unregisterContentObserver(rotationObserver);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (((ByappsApplication) getApplication()).isFirstActivity()) {
            if (ByappsFunLib.helper != null) {
                ByappsFunLib.helper.refreshAlarm();
            }
        }
    }

    /**
     * Watches the system auto-rotate setting. It stores the current display rotation in the
     * application and lets ByappsFunLib apply the matching orientation.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            ((ByappsApplication) getApplication()).rotation = getWindowManager().getDefaultDisplay().getRotation();

            ByappsFunLib.applyScreenOrientation(MainActivity.this);
        }
    };

    /**
     * JavaScript bridge that stores the AU ID and elapse time a page reports. sendAppLog includes
     * the stored AU ID. An empty ID is ignored.
     */
    public class EnlipleBridge {
        @JavascriptInterface
        public void setAUID(String au_id, long elapseTime) {
            if (!au_id.equals("")) {
                PrefsStore.putString(appContext, "enliple_au_id", au_id);
                PrefsStore.putLong(appContext, "elapseTime", elapseTime);
            }
        }
    }

    @Override
    public void registerActivityLifecycleCallbacks(@NonNull Application.ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(callback);
    }

    /**
     * On a successful connection, response code 0, reads the install referrer as a query string.
     * It keeps utm_source, utm_medium and utm_campaign as app_refer. It keeps openurl only while
     * notice_confirm is empty. The connection is ended in every case.
     */
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        Log.d(logTag, "onInstallReferrerSetupFinished:" + responseCode);

        if (responseCode == 0) {
            try {
                com.android.installreferrer.api.ReferrerDetails response = installReferrerClient.getInstallReferrer();
                if (response != null) {
                    String trimmedUrl = response.getInstallReferrer();
                    if (!trimmedUrl.equals("")) {
                        Uri uri = Uri.parse("http://referrer.example?" + trimmedUrl);

                        String valUtmSource = "";
                        String valOpenurl = "";

                        if (uri.getQueryParameter("utm_source") != null) {
                            valUtmSource = "&utm_source=" + uri.getQueryParameter("utm_source");
                        }

                        if (uri.getQueryParameter("utm_medium") != null) {
                            valUtmSource += "&utm_medium=" + uri.getQueryParameter("utm_medium");
                        }

                        if (uri.getQueryParameter("utm_campaign") != null) {
                            valUtmSource += "&utm_campaign=" + uri.getQueryParameter("utm_campaign");
                        }

                        // Each part is added with a leading "&", so the first character is
                        // dropped. For example, "&utm_source=a&utm_medium=b" becomes
                        // "utm_source=a&utm_medium=b".
                        if (!valUtmSource.equals("")) {
                            valUtmSource = valUtmSource.substring(1);
                        }

                        if (uri.getQueryParameter("openurl") != null) {
                            valOpenurl = "" + uri.getQueryParameter("openurl");
                        }

                        PrefsStore.putString(appContext, "app_refer", valUtmSource);
                        PrefsStore.putString(appContext, "app_refer_openurl", PrefsStore.getString(appContext, "notice_confirm", "").equals("") ? valOpenurl : "");
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        installReferrerClient.endConnection();
    }

    /**
     * Signs the saved member back into the shop. One host value routes to the dedicated auth flow.
     * Every other host posts the configured form fields to shop_login_exe through runWebScript, or
     * falls back to the SNS login when only an ID is stored.
     */
    public void autoLoginShop() {
        String hostId = PrefsStore.getString(appContext, "shop_host", "");
        if (hostId.equals("cafe24")) {
            autoLoginCafe24();
        } else {
            String memberID = PrefsStore.getString(appContext, "byappsID", "");
            String memberPass = PrefsStore.getString(appContext, "shop_key", "");
            String passKey = PrefsStore.getString(appContext, "shop_login_key", "");
            if (!memberPass.equals("")) {
                try {
                    memberPass = ByappsFunLib.decrypt(memberPass, passKey);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            String loginPageUrl = PrefsStore.getString(appContext, "shop_login_exe", "");

            if (!memberID.equals("") && !memberPass.equals("") && !loginPageUrl.equals("")) {
                // shop_login_param lists the ID field, the password field and then fixed extra
                // pairs, separated by "|". For example, "id|pw|keep=1" gives "id=<encoded
                // id>&pw=<encoded password>&keep=1".
                String[] loginParams = PrefsStore.getString(appContext, "shop_login_param", "").split(Pattern.quote("|"));
                String loginValues = loginParams[0] + "=" + ByappsFunLib.urlEncode(memberID) + "&" + loginParams[1] + "=" + ByappsFunLib.urlEncode(memberPass);

                if (loginParams.length > 2) {
                    for (int i = 2; i < loginParams.length; i++) {
                        loginValues += "&" + loginParams[i];
                    }
                }

                runWebScript(loginPageUrl, loginValues, "reload", 1000);
            } else if (!memberID.equals("")) {
                openSnsLogin();
            }
        }
    }
}
