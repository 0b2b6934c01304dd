package com.brimevel.byapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.StringRequest;

import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SettingsActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate, before any method that uses it runs. Most methods here use
     * it as the Context for preferences, intents and toasts, so they depend on onCreate having run
     * first.
     */
    public static Context appContext;
    /**
     * Never assigned in this class, only read. When auto-login is on, it decides whether the
     * account row reads login or logout and whether the points page opens.
     */
    public static boolean loggedIn;

    private String logTag = "*>SettingsActivity";
    private ListView listView;
    private LinearLayout myPointLayout;
    private SettingsAdapter menuAdapter;
    private CustomDialog updateDialog;
    private CustomDialog messageDialog;
    /**
     * Counts taps on the version row while no newer version exists. Taps one to seven each show
     * the latest-version toast and raise the count from 0 to 7. The eighth tap finds 7: if push is
     * enabled it bumps the count to 8 and registers the device as a tester, so this can happen
     * only once per activity instance. If push is off, the count stays at 7 and each later tap
     * shows the push-check toast.
     */
    private int updateClickCount = 0;
    /**
     * Read from the "updatever" preference in onCreate, with "1.0" when unset, and compared
     * against appVersion.
     */
    private String latestVersion;
    private String appVersion;
    /**
     * Only whether each badge count is above zero matters. It becomes "1" or "0" in a row's "new"
     * field.
     */
    private int newsBadge = 0;
    private int couponBadge = 0;
    private int pushBadge = 0;
    private boolean pushEnabled;
    /**
     * Starts false and is only ever set to false here. While true, Back hides the guide layout
     * instead of closing the screen.
     */
    private boolean guideVisible = false;
    /**
     * When non-empty, every onResume passes it to openUrl, which routes it through MainActivity
     * and closes this screen.
     */
    public String pendingUrl = "";

    int themeStyle = 0;

    /**
     * Opens the reward list in a web view, in API mode and with a top bar, when isLoggedIn holds.
     * Otherwise it goes to openLogin, which leaves this screen.
     */
    private void openPointPage(){
        if (isLoggedIn()) {
            String pointUrl = ApiConfig.SERVER_BASE_URL + "/API6.0/reward_list.php";
            openWebview(getString(R.string.app_point_title), pointUrl, true, true);
        } else {
            openLogin();
        }
    }

    /**
     * Requires a non-empty stored byappsID. When auto-login is enabled, the static loggedIn flag
     * must also be true. Example: with ID "abc" and auto-login off, this returns true whatever
     * loggedIn is. updatePointView applies the same test in inverted form.
     */
    private boolean isLoggedIn() {
        return !PrefsStore.getString(appContext, "byappsID", "").equals("") &&
                (!ByappsFunLib.getAutoLogin(appContext) || loggedIn);
    }

    /**
     * When isNewerThan reports that latestVersion is ahead of appVersion, a yes/no dialog offers
     * the store page. Otherwise the tap feeds the updateClickCount sequence.
     */
    private void checkUpdate() {
        if (ByappsFunLib.isNewerThan(appVersion, latestVersion)) {
            // new version exists
            updateDialog = new CustomDialog(appContext, getString(R.string.app_name), String.format(getString(R.string.update_version), latestVersion),
                    Gravity.CENTER, getString(android.R.string.yes), getString(android.R.string.no), new View.OnClickListener() {
                public void onClick(View v) {

                    Intent intent;

                    // A stored "packagename" preference overrides the real package. An empty value
                    // falls back to getPackageName().
                    String localPackageName = PrefsStore.getString(appContext, "packagename", "");
                    if (localPackageName.equals("")) {
                        localPackageName = appContext.getPackageName();
                    }
                    if (localPackageName.equals("byapps")) {
                        intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("https://market.example/market/?id=YOUR_APP_ID"));
                        startActivity(intent);
                    } else {
                        intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + localPackageName));
                        startActivity(intent);
                    }

                    // Dismissed only after the store intent starts. The field must already hold
                    // this dialog, which it does because the listener runs only after show().
                    updateDialog.dismiss();

                }
            }, new View.OnClickListener() {
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
            updateDialog.show();

        } else {
            // no new version
            if (updateClickCount == 7) {
                if (PrefsStore.getBoolean(appContext, "pushEnable", false) == true) {
                    updateClickCount++;
                    registerTester();
                } else {
                    Toast.makeText(appContext, getString(R.string.toast_msg_push_check), Toast.LENGTH_SHORT).show();
                }
            } else {
                updateClickCount++;
                Toast.makeText(appContext, getString(R.string.toast_msg_latest_version), Toast.LENGTH_SHORT).show();
            }
        }

        // Runs on both branches, so the tapped version row loses its highlight 300 ms later.
        resetListSelection();

    }

    private void closeSettings() {
        finish();
        // Called right after finish() so the custom exit animation applies to this activity's
        // close.
        overridePendingTransition(R.anim.scale_up, R.anim.slide_out_right);
    }

    private void openDebugSettings() {
        // Opens the debug screen with the same slide-in transition used by the other child
        // screens.
        Intent mainIntent = new Intent(appContext, SettingsDebugActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.scale_down);
    }

    private void openLangSettings() {
        Intent mainIntent = new Intent(appContext, LangSettingsActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.scale_down);
    }

    /**
     * Clears the stored login and shop session keys, moves the logout URL onto the current home
     * host, then lets MainActivity load it and return to the URL in its returnUrl query. Because
     * the keys are gone before navigation, isLoggedIn and updatePointView treat the user as logged
     * out afterwards.
     */
    private void logout() {

        String logoutUrl = PrefsStore.getString(appContext, "shop_logout_url", "");

        // With no stored "shop_logout_url", a fixed logout URL is used.
        if (logoutUrl.equals("")) {
            logoutUrl = "https://m.shop.example/member/logout.php?returnUrl=//m.shop.example";
        }

        if (!logoutUrl.equals("")) {

            PrefsStore.removeKey(appContext, "byappsID");
            PrefsStore.removeKey(appContext, "shop_key");
            PrefsStore.removeKey(appContext, "shop_token");
            PrefsStore.removeKey(appContext, "shop_phpsessid");
            PrefsStore.removeKey(appContext, "shop_phpsessverify");
            PrefsStore.removeKey(appContext, "shop_host");
            PrefsStore.removeKey(appContext, "shop_client_id");
            PrefsStore.removeKey(appContext, "shop_login_exe");
            PrefsStore.removeKey(appContext, "shop_login_param");
            PrefsStore.removeKey(appContext, "shop_login_key");

            // A home URL or logout URL that java.net.URL cannot parse leaves logoutUrl unchanged.
            try {

                String currentMainHost = new URL(ByappsFunLib.getHomeUrl(appContext)).getHost();

                // String.replace swaps every occurrence of the old host in the string, including
                // any copy inside the returnUrl parameter. Example: if the logout URL is on host
                // A, the home URL is on host B, and returnUrl also points at A, both become B.
                if (!logoutUrl.contains(currentMainHost)) {
                    URL orgUrl = new URL(logoutUrl);
                    String orgHost = orgUrl.getHost();
                    logoutUrl = logoutUrl.replace(orgHost, currentMainHost);
                }

            } catch (Exception e) {

            }

            if (logoutUrl.contains("returnUrl")) {

                Uri Url = Uri.parse(logoutUrl);
                // Uri.getQueryParameter returns the decoded value, which becomes the redirect
                // target handed to MainActivity.
                String returnUrl = Url.getQueryParameter("returnUrl");

                openMainWithUrl(logoutUrl, returnUrl);

            } else {
                openMainWithUrl(logoutUrl, "");
            }

        }

    }

    private void openUrl(String url) {
        openMainWithUrl(url, "");
    }

    /**
     * Casts the static MainActivity.appContext, so a live MainActivity must be held there;
     * anything else fails here. Settings are closed after the hand-off.
     */
    private void openMainWithUrl(String url, String redirectUrl) {
        MainActivity mainActivity = (MainActivity)MainActivity.appContext;
        mainActivity.handleUrlScheme(url, redirectUrl);
        closeSettings();
    }

    /**
     * Starts the in-app WebviewActivity. "fromSettings" is always true and "ani" is "side", which
     * matches the slide transition applied right after.
     */
    private void openWebview(String title, String url, boolean isApi, boolean isTopbar) {

        Intent mainIntent = new Intent(appContext, WebviewActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        mainIntent.putExtra("isApi", isApi);
        mainIntent.putExtra("isTopbar", isTopbar);
        mainIntent.putExtra("title", title);
        mainIntent.putExtra("url", url);
        mainIntent.putExtra("fromSettings", true);
        mainIntent.putExtra("ani", "side");
        startActivity(mainIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.scale_down);
    }

    // openLink
    private void openLink(String url) {

        Log.d(logTag, "go_popmenu:" + url);

        if (url.startsWith("byapps://")) {

            openUrl(url);

        } else if (url.startsWith("safari://")) {

            url = url.replaceFirst("safari://", "http://");
            startActivity( new Intent("android.intent.action.VIEW", Uri.parse(url)) );

        } else {

            Intent mainIntent = new Intent(appContext, WebviewActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            mainIntent.putExtra("url", url);
            mainIntent.putExtra("isApi", false);
            mainIntent.putExtra("isTopbar", false);
            mainIntent.putExtra("isBottom", true);
            mainIntent.putExtra("url", url);
            mainIntent.putExtra("fromSettings", true);
            mainIntent.putExtra("ani", "side");
            startActivity(mainIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.scale_down);

        }

    }

    /**
     * Posts form fields to the tester registration endpoint. The response is expected as
     * {"result":[{"code":..,"msg":..}]}, and msg is shown as a toast. A JSON shape that does not
     * match only prints a stack trace.
     */
    private void registerTester() {

        final String app_uid = PrefsStore.getString(appContext, "app_uid", "");
        final String device_id = PrefsStore.getString(appContext, "device_id", "");
        final String mem_id = PrefsStore.getString(appContext, "byappsID", "");
        final String lang_code = ByappsFunLib.getLanguageCode(appContext);

        // request method 1: POST
        StringRequest jsonObjReq = new StringRequest(1,
                ApiConfig.SERVER_BASE_URL + "/API6.0/register_tester.php", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {

                    JSONObject json = new JSONObject(response);

                    JSONObject obj = json.getJSONArray("result").getJSONObject(0);

                    if (obj.has("code") && obj.has("msg")) {

                        String statusMsg = obj.getString("msg");
                        Toast.makeText(appContext, statusMsg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
            }

        }) {

            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                // Stores the response's Set-Cookie header under "cookie". getHeaders sends that
                // value back on later requests made by this code.
                String cookie = response.headers.get("Set-Cookie");
                ByappsFunLib.saveStringPref(appContext, "cookie", cookie);
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // A Cookie header is added only when a non-empty cookie is stored. The first
                // request therefore goes out without one.
                if (!ByappsFunLib.getStringPrefSafe(appContext, "cookie").equals("")) {
                    headers.put("Cookie", ByappsFunLib.getStringPrefSafe(appContext, "cookie"));
                }
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {

                // Volley form-encodes this map as the request body, which matches the Content-Type
                // set in getHeaders.
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("app_id", "YOUR_APP_ID");
                params.put("app_uid", app_uid);
                params.put("app_os", "android");
                params.put("app_lang", lang_code);
                params.put("app_ver", ByappsFunLib.getAppVersionName(appContext));
                params.put("device_id", device_id);
                params.put("mem_id", mem_id);
                params.put("device_name", Build.MODEL);
                params.put("byapps_core_ver", "6.0.20");

                return params;
            }
        };

        // The request is queued on the shared queue and runs asynchronously. This method returns
        // before any response arrives.
        VolleyManager.getInstance(appContext).getRequestQueue().add(jsonObjReq);

    }

    /**
     * Re-reads the push flag and the three badge counts, then refreshes the points text and the
     * matching rows. onResume calls it so that changes made in child screens show up.
     */
    private void loadBadges() {

        pushEnabled = PrefsStore.getBoolean(appContext, "pushEnable", false);
        newsBadge = PrefsStore.getInt(appContext, "badge_news", 0);
        couponBadge = PrefsStore.getInt(appContext, "badge_coupon", 0);
        pushBadge = PrefsStore.getInt(appContext, "badge_push", 0);

        updatePointView();
        updateMenuItems();

    }

    /**
     * Walks every row and rewrites only those whose type is news, pms, coupon, login, logout or
     * push. Section, link, lang, version and debug rows are left alone.
     */
    private void updateMenuItems() {

        // badge
        for (int i = 0; i < menuAdapter.getCount(); i++) {

            HashMap<String, String> listItem = menuAdapter.getItem(i);

            if (listItem.get("type").equals("news")) {
                listItem.put("new", newsBadge > 0 ? "1" : "0");
                menuAdapter.updateItem(listItem, i);
            } else if (listItem.get("type").equals("pms")) {
                listItem.put("new", pushBadge > 0 ? "1" : "0");
                menuAdapter.updateItem(listItem, i);
            } else if (listItem.get("type").equals("coupon")) {
                listItem.put("new", couponBadge > 0 ? "1" : "0");
                menuAdapter.updateItem(listItem, i);
            } else if (listItem.get("type").equals("login") || listItem.get("type").equals("logout")) {
                // The login row changes its own type, so the click handler dispatches on the new
                // value. Example: after loggedIn becomes true, a "login" row becomes "logout" with
                // the logout label.
                String type = loggedIn ? "logout" : "login";
                listItem.put("type", type);
                listItem.put("list", loggedIn ? getString(R.string.settings_logout) : getString(R.string.settings_login));

                menuAdapter.updateItem(listItem, i);
            } else if (listItem.get("type").equals("push")) {
                listItem.put("on", pushEnabled ? "1" : "0");
                menuAdapter.updateItem(listItem, i);
            }
        }

    }

    private void resetListSelection() {

        // The Handler is created on the main thread, so the runnable runs there. The highlight set
        // on tap stays for 300 ms and then clears.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                menuAdapter.setSelectedPosition(-1);
            }
        }, 300);

    }

    /**
     * Uses the same rule as isLoggedIn, inverted. When the user is not logged in, only the title
     * changes and the number view keeps its earlier text. When logged in, 12345 points show as
     * "12,345 PT", with the default locale's grouping separator.
     */
    private void updatePointView() {

        String mem_id = PrefsStore.getString(appContext, "byappsID", "");
        int point = PrefsStore.getInt(appContext, "apppoint", 0);

        TextView point_title = (TextView) findViewById(R.id.point_title);
        TextView pointView = (TextView) findViewById(R.id.point);
        if (mem_id.equals("") || (ByappsFunLib.getAutoLogin(appContext) && !loggedIn)) {
            point_title.setText(getString(R.string.login_need) + "   - ");
        } else {
            point_title.setText(getString(R.string.app_point_title) + "   - ");
            pointView.setText(new DecimalFormat("#,###").format(point) + " PT");
        }

    }

    /**
     * For a result under request code 2001, if notifications can now be shown, it stores
     * pushEnable as true, reports the new state through MainActivity, and closes any open message
     * dialog.
     */
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001) {
            if (ByappsFunLib.canShowNotification(this, "message")) {
                // user requested for permission and granted
                PrefsStore.putBoolean(this, "pushEnable", true);
                ((MainActivity)MainActivity.appContext).sendPushStateToSettings("", "1", this);
                if (messageDialog != null && messageDialog.isShowing()) {
                    messageDialog.dismiss();
                }
            }
        }
    }

    /**
     * Sends a fixed login URL to MainActivity, with its decoded returnUrl query as the redirect,
     * and closes this screen.
     */
    public void openLogin() {
        String cmd = "https://m.shop.example/member/login.php?returnUrl=//m.shop.example";
        Log.d("gpgom>>",  "ok");
        openMainWithUrl(cmd, Uri.parse(cmd).getQueryParameter("returnUrl"));
    }

    @Override
    public void onBackPressed() {
        // A visible guide overlay consumes the Back press. Only a second press closes the screen.
        if (guideVisible) {
            guideVisible = false;
            RelativeLayout guide = (RelativeLayout) findViewById(R.id.guide);
            guide.setVisibility(View.GONE);
        } else {
            closeSettings();
        }
    }

    /**
     * The order matters here. The stored locale is applied before setContentView, so the inflated
     * layout and later getString calls use it. requestWindowFeature must come before
     * setContentView, and setFeatureInt after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        themeStyle = ByappsFunLib.session.register(this);

        // "set_lang" is expected as language_country separated by an underscore, because both
        // langs[0] and langs[1] are read.
        String lang = PrefsStore.getString(getApplicationContext(), "set_lang", "");
        if (!lang.equals("")) {
            String[] langs = lang.split("_");
            Locale locale = new Locale(langs[0], langs[1]);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.setLocale(locale);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }

        String status_set = PrefsStore.getString(getApplicationContext(), "status_set", "");
        if (status_set.equals("")) {
            status_set = "#000000";
        }
        // Pattern.quote is needed because an unquoted "|" is regex alternation and would split
        // between every character. Only the first part of "status_set" is used, as the status bar
        // color.
        String statuscolor[] = status_set.split(Pattern.quote("|"));

        // The screen is locked to portrait unless ApiConfig.FLAG_LEGACY_ON_2 is set.
        if(!ApiConfig.FLAG_LEGACY_ON_2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor(statuscolor[0]));

        // On API 23 and above, a status bar color that is not dark gets dark status icons.
        if ( android.os.Build.VERSION.SDK_INT >= 23 ) {
            if(!ByappsFunLib.isDarkColor(statuscolor[0])) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        setContentView(R.layout.activity_settings);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

        // From here on, preference reads use appContext. The lines above used
        // getApplicationContext because appContext was not yet set to this activity.
        appContext = this;

        RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topBar);
        TextView title = ((TextView) findViewById(R.id.topBartitle));
        title.setText(getString(R.string.settings_title));

        // menu
        listView = (ListView) findViewById(R.id.listview);
        menuAdapter = new SettingsAdapter(this);

        String cscall = PrefsStore.getString(appContext, "cscall", "");
        // latestVersion is loaded here, and later compared with appVersion for the version row and
        // for checkUpdate.
        latestVersion = PrefsStore.getString(appContext, "updatever", "1.0");
        String settingsMenu = PrefsStore.getString(appContext, "settings_menu", "");
        String settingsLinks = PrefsStore.getString(appContext, "settings_links", "");

        pushEnabled = PrefsStore.getBoolean(appContext, "pushEnable", false);
        boolean showPoint = PrefsStore.getBoolean(appContext, "loginPoint", false);
        int mem_point = PrefsStore.getInt(appContext, "apppoint", 0);

        newsBadge = PrefsStore.getInt(appContext, "badge_news", 0);
        couponBadge = PrefsStore.getInt(appContext, "badge_coupon", 0);
        pushBadge = PrefsStore.getInt(appContext, "badge_push", 0);

        String newsTitle = getString(R.string.settings_menu_news);
        String pushTitle = getString(R.string.settings_menu_message);
        String couponTitle = getString(R.string.settings_menu_coupon);

        String color = PrefsStore.getString(appContext, "navi_set", "");

        // "tabstyle" defaults to "default|default_4". Its first part is a color or the word
        // "default" and supplies the fallback top-bar color.
        String point_set = PrefsStore.getString(appContext, "tabstyle", "");
        if (point_set.equals("")) {
            point_set = "default|default_4";
        }
        final String point_set_arr[] = point_set.split(Pattern.quote("|"));

        ImageButton closeBtn = (ImageButton) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                closeSettings();
            }
        });

        // If the system reports that notifications cannot be shown but the stored flag says push
        // is on, the flag is cleared and saved, so the push row starts off.
        boolean isme = ByappsFunLib.canShowNotification(appContext, "message");
        if (!isme && pushEnabled == true) {
            pushEnabled = isme;
            PrefsStore.putBoolean(appContext, "pushEnable", isme);
        }

        // An empty "navi_set" falls back to the first part of tabstyle.
        if (color.equals("")) {
            color = point_set_arr[0];
        }

        final Boolean isDarkTopBar;
        isDarkTopBar = ByappsFunLib.isDarkColor(color);

        // A light top bar gets default-colored title text and the dark back icon.
        if (!isDarkTopBar) {
            title.setTextColor(ByappsFunLib.getColorCompat(appContext, R.color.text_default));
            closeBtn.setBackgroundResource(R.drawable.btn_back_dark);
        }

        // The word "default" is treated as white from here on.
        if (color.equals("default")) {
            color = "#ffffff";
        }

        // Inserting "1A" after "#" turns a six-digit color into ARGB with alpha 0x1A, about 10%
        // opacity. Example: "#3366cc" becomes "#1A3366cc".
        menuAdapter.setHighlightColor(color.replace("#", "#1A"));

        // A white bar uses a drawable with a bottom line instead of a flat fill.
        if (color.equals("#ffffff")) {
            topBar.setBackgroundResource(R.drawable.line_bg_bottom);
        } else {
            topBar.setBackgroundColor(Color.parseColor(color));
        }

        appVersion = ByappsFunLib.getAppVersionName(appContext);

        myPointLayout = (LinearLayout) findViewById(R.id.myPoint);
        // The points box is shown when the "loginPoint" preference is set or stored points are
        // above zero; otherwise it is hidden.
        if (showPoint == true || (mem_point > 0)) {
            String[] tabstyle = point_set.split(Pattern.quote("|"));
            // A first part that is not a hex color, such as "default", is replaced with white.
            if (!ByappsFunLib.isHexColor(tabstyle[0])) {
                tabstyle[0] = "#ffffff";
            }
            String point_color;
            if (tabstyle.length < 2) {
                String new_tabstyle = PrefsStore.getString(appContext, "tabstyle", "");
                if (new_tabstyle.equals("")) {
                    new_tabstyle = "default|default_4";
                }
                String[] new_tabstyle_ary = new_tabstyle.split(Pattern.quote("|"));
                if (new_tabstyle_ary.length > 1) {
                    point_color = new_tabstyle_ary[1];
                } else {
                    point_color = "";
                }
            } else {
                point_color = tabstyle[1];
            }

            Boolean isDarkTabBar = ByappsFunLib.isDarkColor(tabstyle[0]);

            // As with the top bar, white uses a lined drawable, and a light background switches
            // the text and icon to dark variants.
            if (tabstyle[0].equals("#ffffff")) {
                myPointLayout.setBackgroundResource(R.drawable.line_bg);
            } else {
                myPointLayout.setBackgroundColor(Color.parseColor(tabstyle[0]));
            }

            if (!isDarkTabBar) {
                TextView point_title = (TextView) findViewById(R.id.point_title);
                TextView point_mem = (TextView) findViewById(R.id.point);
                TextView point_unit = (TextView) findViewById(R.id.point_unit);
                ImageView icon_point = (ImageView) findViewById(R.id.icon_point);
                point_title.setTextColor(ByappsFunLib.getColorCompat(appContext, R.color.text_default));
                point_mem.setTextColor(ByappsFunLib.getColorCompat(appContext, R.color.text_default));
                point_unit.setTextColor(ByappsFunLib.getColorCompat(appContext, R.color.text_default));
                icon_point.setImageResource(R.drawable.icon_point_dark);
            }

            // Fills in the points text only after the colors are set. Taps on the box go through
            // openPointPage, which checks login first.
            updatePointView();

            myPointLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openPointPage();
                }
            });
        } else {
            myPointLayout.setVisibility(View.GONE);
        }

        // Settings menu
        int iNewsSet, iCouponSet, iPushSet;

        // These flags record which badge-bearing rows the dynamic menu included, so badges for
        // absent rows can be reset.
        iNewsSet = iCouponSet = iPushSet = 0;

        HashMap<String, String> map = new HashMap<String, String>();
        // A non-empty "settings_menu" replaces the fixed news, push, coupon and call rows. The
        // value "null" yields no dynamic rows at all. Entries are separated by "{|}" and fields by
        // "{}". Example: "news{}Notices{|}cscenter{}12345{}Help" gives a news row titled "Notices"
        // and a call row titled "Help", followed by a bolded "12345", that dials 12345.
        if (!settingsMenu.equals("")) {
            if (settingsMenu.equals("null") == false) {
                // settingMenu-dynamic on
                map.put("type", "section");
                map.put("list", "");
                menuAdapter.addItem(map);
                String[] sections = settingsMenu.split(Pattern.quote("{|}"));
                for (int slm = 0; slm < sections.length; slm++) {
                    if (!sections[slm].equals("")) { // 값이 있을 경우에만 처리
                        String[] section = sections[slm].split(Pattern.quote("{}"));
                        if (section[0].equals("cscenter")) {
                            map = new HashMap<String, String>();
                            map.put("type", "cscenter");

                            String callTitle;
                            // A third field overrides the default customer-center title.
                            if (section.length > 2 && !section[2].equals("")) {
                                callTitle = section[2];
                            } else {
                                callTitle = getString(R.string.settings_menu_cscenter);
                            }

                            // A target that is neither a web URL nor byapps is treated as a phone
                            // number, and it is appended to the title with <b> markup.
                            if (!section[1].startsWith("http") && !section[1].startsWith("byapps")) {
                                callTitle = callTitle + " &nbsp; &nbsp; &nbsp; <b>" + section[1] + "</b>";
                            }

                            map.put("list", callTitle);
                            map.put("call", section[1]);
                            menuAdapter.addItem(map);
                        } else if (!section[0].equals("")) {
                            int seNewBadge = 0;
                            if (section[0].equals("news")) {
                                iNewsSet = 1;
                                seNewBadge = newsBadge;
                            } else if (section[0].equals("pms")) {
                                iPushSet = 1;
                                seNewBadge = pushBadge;
                            } else if (section[0].equals("coupon")) {
                                iCouponSet = 1;
                                seNewBadge = couponBadge;
                            }
                            map = new HashMap<String, String>();
                            map.put("type", section[0]);
                            // An entry with a single field gets an empty title.
                            map.put("list", section.length > 1 ? section[1] : "");
                            map.put("new", seNewBadge > 0 ? "1" : "0");
                            menuAdapter.addItem(map);
                        }
                    }
                }
            }
            // Clearing these titles and cscall suppresses the fixed rows below. Badge counts for
            // types the dynamic menu omitted are stored as 0, so loadBadges later reads 0 for
            // them.
            newsTitle = pushTitle = couponTitle = "";
            if (iNewsSet == 0) {
                PrefsStore.putInt(appContext, "badge_news", 0);
            }
            if (iPushSet == 0) {
                PrefsStore.putInt(appContext, "badge_push", 0);
            }
            if (iCouponSet == 0) {
                PrefsStore.putInt(appContext, "badge_coupon", 0);
            }
            cscall = "";
        } else {
            // In the legacy "settings_links" format, entry 0 is the news title, where "default"
            // keeps the built-in one. Entry 1 controls the coupon row: "N" hides it, "Y" keeps the
            // built-in title, and anything else becomes the title. Entries from index 2 on are
            // links and are added further down. With no links at all, the coupon row is hidden.
            if (!settingsLinks.equals("")) {
                String[] links = settingsLinks.split(Pattern.quote("{|}"));
                for (int slm = 0; slm < links.length; slm++) {
                    if (!links[slm].equals("")) {
                        String[] titles = links[slm].split(Pattern.quote("{}"));
                        if (slm == 0) { // news title check
                            if (titles[0].equals("default") == false) {
                                newsTitle = titles[0];
                            }
                        } else if (slm == 1) {
                            if (titles[0].equals("N")) {
                                couponTitle = "";
                            } else if (titles[0].equals("Y") == false) {
                                couponTitle = titles[0];
                            }
                        } else {
                            // A link entry without "{}" has no titles[1] and is skipped.
                            if (titles.length > 1 && titles[0].equals("") == false && titles[1].equals("") == false) {
                                break;
                            }
                        }
                    }
                }
            } else {
                couponTitle = "";
            }
        }

        // A section header is added only when at least one news, coupon or call row follows.
        if (!newsTitle.equals("") || !couponTitle.equals("") || !cscall.equals("")) {
            map.put("type", "section");
            map.put("list", "");
            menuAdapter.addItem(map);
        }

        if (newsTitle.equals("") == false) {
            HashMap<String, String> newsMap = new HashMap<String, String>();
            newsMap.put("type", "news");
            newsMap.put("list", newsTitle);
            newsMap.put("new", newsBadge > 0 ? "1" : "0");
            menuAdapter.addItem(newsMap);
        }

        // pushTitle is cleared only on the dynamic-menu path, so the message row appears only in
        // the legacy layout.
        if (pushTitle.equals("") == false) {
            HashMap<String, String> pushMap = new HashMap<String, String>();
            pushMap.put("type", "pms");
            pushMap.put("list", pushTitle);
            pushMap.put("new", pushBadge > 0 ? "1" : "0");
            menuAdapter.addItem(pushMap);
        }

        if (couponTitle.equals("") == false) {
            HashMap<String, String> couponMap = new HashMap<String, String>();
            couponMap.put("type", "coupon");
            couponMap.put("list", couponTitle);
            couponMap.put("new", couponBadge > 0 ? "1" : "0");
            menuAdapter.addItem(couponMap);
        }

        // The number from "cscall" appears bolded in the label and is dialed on tap.
        if (cscall.equals("") == false) {
            HashMap<String, String> callMap = new HashMap<String, String>();
            callMap.put("type", "cscenter");
            callMap.put("list", getString(R.string.settings_menu_cscenter) + " &nbsp; &nbsp; &nbsp; <b>" + cscall + "</b>");
            callMap.put("call", cscall);
            menuAdapter.addItem(callMap);
        }

        HashMap<String, String> section = new HashMap<String, String>();
        section.put("type", "section");
        section.put("list", "");
        menuAdapter.addItem(section);

        // The account row exists only with auto-login, and its type is set from loggedIn.
        if (ByappsFunLib.getAutoLogin(getApplicationContext())) {
            HashMap<String, String> loginMap = new HashMap<String, String>();
            loginMap.put("type", loggedIn ? "logout" : "login");
            loginMap.put("list", loggedIn ? getString(R.string.settings_logout) : getString(R.string.settings_login));
            menuAdapter.addItem(loginMap);
        }

        // This push row is added on every path, and its "on" field mirrors pushEnabled after the
        // notification check above.
        HashMap<String, String> pushMap = new HashMap<String, String>();
        pushMap.put("type", "push");
        pushMap.put("list", getString(R.string.settings_menu_push));
        pushMap.put("on", pushEnabled ? "1" : "0");
        menuAdapter.addItem(pushMap);

        // Link rows start at index 2, each as "title{}url", and are added only when both fields
        // are non-empty. The icon is picked from substrings of the URL. Unmatched links cycle
        // through "link1" to "link4", and matched ones do not advance the counter. Example: three
        // generic links, a blog, and two more generic links get link1, link2, link3, blog, link4,
        // link1.
        if (!settingsLinks.equals("")) {
            String[] links = settingsLinks.split(Pattern.quote("{|}"));
            if (links.length > 2) {
                HashMap<String, String> section2 = new HashMap<String, String>();
                section2.put("type", "section");
                section2.put("list", "");
                menuAdapter.addItem(section2);
                int cur_num = 1;
                for (int slm = 2; slm < links.length; slm++) {
                    if (!links[slm].equals("")) {
                        String[] titles = links[slm].split(Pattern.quote("{}"));
                        if (titles.length > 1 && !titles[0].equals("") && !titles[1].equals("")) {
                            String resource_pushic = "link" + cur_num;
                            if (titles[1].contains("facebook.com")) {
                                resource_pushic = "facebook";
                            } else if (titles[1].contains("twitter.com")) {
                                resource_pushic = "twitter";
                            } else if (titles[1].contains("kakao.com")) {
                                resource_pushic = "kakaostory";
                            } else if (titles[1].contains("instagram.com")) {
                                resource_pushic = "instagram";
                            } else if (titles[1].contains("blog") || titles[1].contains("tistory.com")) {
                                resource_pushic = "blog";
                            } else if (titles[1].contains("myshop/order/list") || titles[1].contains("m/order_list") || titles[1].contains("myp/orderlist")) {
                                resource_pushic = "delivery";
                            } else {
                                cur_num++;
                            }
                            if (cur_num > 4) {
                                cur_num = 1;
                            }
                            HashMap<String, String> linkMap = new HashMap<String, String>();
                            linkMap.put("type", "link");
                            linkMap.put("icon", resource_pushic);
                            linkMap.put("list", titles[0]);
                            linkMap.put("link", titles[1]);
                            menuAdapter.addItem(linkMap);
                        }
                    }
                }
            }
        }

        HashMap<String, String> section3 = new HashMap<String, String>();
        section3.put("type", "section");
        section3.put("list", "");
        menuAdapter.addItem(section3);
        // The language row appears only when "app_lang" is set. A language code not in this map
        // leaves the subtitle null.
        if (!PrefsStore.getString(appContext, "app_lang", "").equals("")) {
            Map<String, String> langNames = new HashMap<String, String>();
            langNames.put("ko", "한국어");
            langNames.put("en", "English");
            langNames.put("ja", "日本語");
            langNames.put("zh", "简体中文");
            langNames.put("tw", "繁體中文");
            langNames.put("vi", "Tiếng Việt");

            String lang_code = ByappsFunLib.getLanguageCode(appContext);
            HashMap<String, String> langMap = new HashMap<String, String>();
            langMap.put("type", "lang");
            langMap.put("list", getString(R.string.current_lang));
            langMap.put("subtxt", langNames.get(lang_code));
            menuAdapter.addItem(langMap);
            HashMap<String, String> section6 = new HashMap<String, String>();
            section6.put("type", "section");
            section6.put("list", "");
            menuAdapter.addItem(section6);
        }
        // Uses the same isNewerThan comparison as checkUpdate, so the subtitle matches what
        // tapping the row will do.
        String newestMsg = getString(ByappsFunLib.isNewerThan(appVersion, latestVersion) ?
                R.string.toast_msg_new_version : R.string.toast_msg_latest_version);
        HashMap<String, String> versionMap = new HashMap<String, String>();
        versionMap.put("type", "version");
        versionMap.put("list", getString(R.string.current_version) + " <b>" + appVersion + "</b>");
        versionMap.put("subtxt", newestMsg);
        menuAdapter.addItem(versionMap);

        HashMap<String, String> section4 = new HashMap<String, String>();
        section4.put("type", "section");
        section4.put("list", "");
        menuAdapter.addItem(section4);

        // The debug row appears only when the stored public IP matches the built-in list or an
        // entry of the comma-separated "debug_ip" preference. Its subtitle is the "app_dev" value,
        // defaulting to "RELEASE".
        String public_ip = PrefsStore.getString(appContext, "public_ip", "");
        Log.d(logTag, "public_ip:" + public_ip);
        ArrayList<String> ip_grp = new ArrayList<String>();
        if (public_ip != null && !public_ip.equals("")) {
            ip_grp.add("203.0.113.1");
            ip_grp.add("203.0.113.2");
            ip_grp.add("203.0.113.3");
            ip_grp.add("203.0.113.4");
            ip_grp.add("203.0.113.5");
            String debug_ip = PrefsStore.getString(appContext, "debug_ip", "");
            Log.d(logTag, "debug_ip:" + debug_ip);
            if (debug_ip != null) {
                // An empty "debug_ip" splits to one empty string. That entry cannot match, because
                // public_ip is non-empty inside this block.
                String[] d_ip_set = debug_ip.split(Pattern.quote(","));
                for (int gt = 0; gt < d_ip_set.length; gt++) {
                    ip_grp.add(d_ip_set[gt]);
                }
            }
            if (ip_grp.indexOf(public_ip) >= 0) {
                String onoff = PrefsStore.getString(ByappsApplication.getAppContext(), "app_dev", "RELEASE");
                HashMap<String, String> debugMap = new HashMap<String, String>();
                debugMap.put("type", "debug");
                debugMap.put("list", "디버깅");
                debugMap.put("subtxt", onoff);
                menuAdapter.addItem(debugMap);
            }
        }

        // The adapter is attached only after every row has been added.
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View clickedView, int pos, long id) {

                Log.d(logTag, "listView.setOnItemClickListener:" + menuAdapter.getItem(pos).get("list"));

                // The highlight set on tap is cleared either by resetListSelection, on the version
                // path, or by onResume when a child screen returns.
                menuAdapter.setSelectedPosition(pos);

                String menuType = menuAdapter.getItem(pos).get("type");
                Log.d(logTag, "listView.setOnItemClickListener type:" + menuType);

                // Section and push rows have no branch here, so taps on them change only the
                // highlight.
                if (menuType.equals("news")) {

                    String url = ApiConfig.SERVER_BASE_URL + "/API6.0/news_feed.php";
                    openWebview(menuAdapter.getItem(pos).get("list"), url, true, true);

                } else if (menuType.equals("pms")) {

                    String url = ApiConfig.SERVER_BASE_URL + "/API6.0/push_feed.php";
                    openWebview(menuAdapter.getItem(pos).get("list"), url, true, true);

                } else if (menuType.equals("coupon")) {

                    String url = ApiConfig.SERVER_BASE_URL + "/API6.0/app_coupon.php";
                    openWebview(menuAdapter.getItem(pos).get("list"), url, true, true);

                } else if (menuType.equals("cscenter")) {

                    String callNumber = menuAdapter.getItem(pos).get("call");

                    // byapps targets go to MainActivity, and other http targets open a web view
                    // without API mode. Anything else is dialed with ACTION_DIAL, which opens the
                    // dialer without placing the call.
                    if (callNumber.startsWith("http") || callNumber.startsWith("byapps")) {

                        if (callNumber.startsWith("byapps")) {
                            openUrl(callNumber);
                        } else {
                            openWebview(menuAdapter.getItem(pos).get("list"), callNumber, false, true);
                        }

                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callNumber));
                        startActivity(intent);
                    }

                } else if (menuType.equals("login")) {

                    openLogin();

                } else if (menuType.equals("logout")) {

                    logout();

                } else if (menuType.equals("link")) {

                    openLink(menuAdapter.getItem(pos).get("link"));

                } else if (menuType.equals("lang")) {

                    openLangSettings();

                } else if (menuType.equals("debug")) {

                    openDebugSettings();

                } else if (menuType.equals("version")) {

                    checkUpdate();

                }

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs after each return from a child screen. It clears the highlight and re-reads badges and
     * push state before any pending URL is opened.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (menuAdapter != null) {
            menuAdapter.setSelectedPosition(-1);
            loadBadges();
        }

        // openUrl ends by closing this screen, so a pending URL takes the user back to
        // MainActivity.
        if (!pendingUrl.equals("")) {
            openUrl(pendingUrl);
        }

    }

    public void openNotiSettings() {
        // Opens the notification settings screen with the same slide transition as the other child
        // screens.
        Intent mainIntent = new Intent(appContext, NotiSettingsActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.scale_down);
    }

    /**
     * The dialog is kept in a field so that its own button and onActivityResult can both dismiss
     * it.
     */
    public void showDialog(Context context, String message) {

        messageDialog = new CustomDialog(context, context.getString(R.string.app_name), message, "", Gravity.CENTER,
                context.getString(android.R.string.yes), new View.OnClickListener() {
            public void onClick(View v) {

                messageDialog.dismiss();
            }
        });
        messageDialog.show();

    }

}
