/*
 * Shows one web page in a full-screen activity whose chrome is built from the launching intent and
 * stored preferences. onCreate applies the saved language, status-bar color and cookie setup.
 * openUrlFromIntent then picks the title, top bar, popup buttons, bottom navigation menu and
 * request headers, hands them to ByappsWebView and loads the URL. Later lifecycle, back, rotation
 * and keyboard events mostly set flags on that web view and re-run its bottom-menu layout. The
 * static pendingUrl is a one-shot instruction consumed on the next resume.
 */
package com.brimevel.byapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class WebviewActivity extends AppCompatActivity {

    /**
     * Set to the current instance in onCreate; the preference reads and toasts below use it, so it
     * points at the most recently created activity.
     */
    public static Context appContext;
    public TabMenu bottomMenu;

    public TextView titleView;
    private String logTag = "*>WebviewActivity";

    private ByappsWebView webView;
    public Boolean bottomMode;
    private String transitionType;

    /**
     * Consumed once in onResume: "reload" reloads the page, any other non-empty value is loaded as
     * a URL, and then it is reset to "".
     */
    public static String pendingUrl = "";
    int themeStyle = 0;
    /**
     * When true, the back key at the root of history does nothing, so the popup's own buttons must
     * close the activity.
     */
    private boolean finishPopupShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(logTag, "onCreate");
        themeStyle = ByappsFunLib.session.register(this);

        // Expected as language_country, for example "en_US" becomes Locale("en", "US"). A value
        // without "_" has no second part.
        String lang = PrefsStore.getString(this,"set_lang", "");
        if(!lang.equals("")) {
            String[] langVal = lang.split("_");
            Locale newLocale = new Locale(langVal[0], langVal[1]);
            Locale.setDefault(newLocale);
            Configuration config = new Configuration();
            config.setLocale(newLocale);

            // Done before setContentView so the layout is inflated with the chosen locale's
            // strings.
            getResources().updateConfiguration(config,getResources().getDisplayMetrics());
        }

        String status_color = PrefsStore.getString(this,"status_set", "");
        if(status_color.equals("")){
            status_color = "#000000";
        }
        // Only the part before the first "|" is used as the color; an unset value becomes black.
        String[] cVal = status_color.split(Pattern.quote("|"));

        if(!ApiConfig.FLAG_LEGACY_ON_2){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // update the color
        Window window = this.getWindow();
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        window.setStatusBarColor(Color.parseColor(cVal[0]));

        if(Build.VERSION.SDK_INT>=23) {
            if(!ByappsFunLib.isDarkColor(cVal[0])) {
                // Light status-bar mode gives dark icons, so they stay readable on a light
                // background; it exists only from API 23.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        // Resize mode shrinks the layout when the keyboard opens, which the KeyboardLayout
        // listeners rely on.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.activity_webview);
        appContext = this;

        // The sync manager must exist before onResume and onPause call
        // CookieSyncManager.getInstance on older APIs.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);

        openUrlFromIntent();
    }

    /**
     * Relies on transitionType, which openUrlFromIntent sets, so it must not run before onCreate
     * finishes. "up" slides out downward and every other value slides out to the right.
     */
    private void finishWithTransition() {
        finish();
        // overridePendingTransition right after finish sets the exit animation for this activity.
        if(transitionType.equals("up")){
            overridePendingTransition(R.anim.scale_up, R.anim.slide_out_down);
        }else{
            overridePendingTransition(R.anim.scale_up, R.anim.slide_out_right);
        }
    }

    private void openUrlFromIntent() {
        String url,domain,savedCookie,title ="";
        Intent intent = getIntent();
        Boolean isApi = intent.getBooleanExtra("isApi", false);
        Boolean isTopbar = intent.getBooleanExtra("isTopbar", true);
        bottomMode = intent.getBooleanExtra("isBottom", false);
        Boolean fromSettings = intent.getBooleanExtra("fromSettings", false);

        if(isTopbar && intent.hasExtra("title")){
            title = intent.getStringExtra("title");
        }
        url = intent.getStringExtra("url");

        // Without an "ani" extra the value is "side", which takes the slide-right exit.
        transitionType = intent.hasExtra("ani") ? intent.getStringExtra("ani") : "side";

        // The cookie is set against this domain, not the full URL.
        domain = ByappsFunLib.getRootDomain(url);
        // The saved cookie is applied only to API pages; other pages get an empty value and no
        // cookie is set.
        savedCookie = isApi ? ByappsFunLib.getStringPrefSafe(this.getApplicationContext(), "cookie") : "" ;

        Log.d(logTag, "openURL>>"+url);
        Log.d(logTag, "domain>>"+domain);
        Log.d(logTag, "isApi>>"+isApi);
        // Logs only whether a cookie exists, never its value.
        Log.d(logTag, "rcoki>>"+!savedCookie.equals(""));

        if(!savedCookie.equals("")){
            CookieManager.getInstance().setCookie(domain, savedCookie);
        }
        // flush persists the cookie store before the page loads.
        CookieManager.getInstance().flush();

        String encode = "utf-8";
        // API pages always use utf-8; other pages use the stored "txtencode", defaulting to utf-8.
        if(!isApi) encode = PrefsStore.getString(appContext,"txtencode", "utf-8");
        String navi_set = PrefsStore.getString(appContext,"navi_set", "");
        String tabstyle = PrefsStore.getString(appContext,"tabstyle", "");

        // With no navi_set, the color falls back to the first part of tabstyle. With both unset,
        // "default|default_4" gives "default".
        if(navi_set.equals("")) {
            if(tabstyle.equals("")) tabstyle = "default|default_4";
            String[] var = tabstyle.split(Pattern.quote("|"));
            navi_set = var[0];
        }

        int news_badge_cnt = PrefsStore.getInt(appContext,"badge_news",0);
        int coupon_badge_cnt = PrefsStore.getInt(appContext,"badge_coupon",0);
        int push_badge_cnt = PrefsStore.getInt(appContext,"badge_push",0);

        // The first "{|}" entry of settings_links can override the label and the URL, with fields
        // separated by "{}". For example "Feed{}feedUrl{|}..." makes def "Feed" and loads feedUrl;
        // empty or "default" fields keep the originals.
        if(url.contains("/API6.0/news_feed.php")) {
            String def = getString(R.string.settings_menu_news);
            String menusStr = PrefsStore.getString(appContext,"settings_links","");
            if(!menusStr.equals("")) {
                String[] values = menusStr.split(Pattern.quote("{|}"));
                if(!values[0].equals("")) {
                    String[] vals = values[0].split(Pattern.quote("{}"));
                    if (!vals[0].equals("") && !vals[0].equals("default")) def = vals[0];
                    if (vals.length > 1 && !vals[1].equals("") && !vals[1].equals("default")) url = vals[1];
                }
            }
            // A settings_menu label for "news" wins over def; opening the feed also clears its
            // badge count.
            title = getMenuSetting("news");
            if(title.equals("")) title = def;
            if(news_badge_cnt > 0) PrefsStore.putInt(appContext,"badge_news",0);
        }
        else if(url.contains("/API6.0/push_feed.php")) {
            String def = getString(R.string.settings_menu_message);
            // Same lookup for the message feed under the "pms" key, and its badge is cleared too.
            String menuTitle = getMenuSetting("pms");
            title = !menuTitle.equals("") ? menuTitle : def;
            if(push_badge_cnt > 0) PrefsStore.putInt(appContext,"badge_push",0);
        }
        else if(url.contains("/API6.0/app_coupon.php")) {
            String def = getString(R.string.settings_menu_coupon);
            title = getMenuSetting("coupon");
            if(title.equals("")) title = def;
            if(coupon_badge_cnt > 0) PrefsStore.putInt(appContext,"badge_coupon",0);
        }

        ImageButton closeBtn = (ImageButton) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithTransition();
            }
        });
        RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topBar);

        if(isTopbar) {
            // Only an empty title is replaced: the points title for reward_list pages, otherwise
            // the app name.
            if(title.equals("")) {
                if(url.contains("/API6.0/reward_list.php")) {
                    title = getString(R.string.app_point_title);
                }else{
                    title = getString(R.string.app_name);
                }
            }
            titleView = (TextView) findViewById(R.id.topBartitle);
            titleView.setText(title);
            // Selection is what lets a marquee-ellipsized TextView scroll its text.
            titleView.setSelected(true);

            // Checked on the raw navi_set value, before "default" is mapped to white below.
            Boolean isDark = ByappsFunLib.isDarkColor(navi_set);
            if(!isDark) {
                titleView.setTextColor(ByappsFunLib.getColorCompat(appContext, R.color.text_default));
                closeBtn.setBackgroundResource(R.drawable.btn_back_dark);
            }
            if(navi_set.equals("default")){
                navi_set = "#ffffff";
            }
            // White bars get a background drawable with a bottom line instead of a flat color.
            if(navi_set.equals("#ffffff")) {
                topBar.setBackgroundResource(R.drawable.line_bg_bottom);
            }else{
                topBar.setBackgroundColor(Color.parseColor(navi_set));
            }
        }
        else {
            topBar.setVisibility(View.GONE);
        }

        LinearLayout bottomButton = (LinearLayout) findViewById(R.id.bottomButton);
        Button btnCloseToday = null;
        Button btnClosePop = null;

        // A page with neither a top bar nor the bottom menu is treated as a popup with its own
        // close buttons. The finish popup relabels its close button to quit, app_popup keeps
        // "close today", and every other popup hides it.
        if(!isTopbar && !bottomMode) {
            bottomButton.setVisibility(View.VISIBLE);
            btnCloseToday = (Button) findViewById(R.id.closeTodayBtn);
            btnClosePop = (Button) findViewById(R.id.closePopBtn);

            if(url.contains("/API6.0/app_finish_popup.php")){
                finishPopupShown = true;
                btnClosePop.setText(getString(R.string.quit));
            }
            else if(!url.contains("/API6.0/app_popup.php")) {
                btnCloseToday.setVisibility(View.GONE);
            }
        }

        ProgressBar progressBar = (ProgressBar) findViewById(isTopbar ? R.id.progress_topbar : R.id.progress_horizontal);
        bottomMenu = (TabMenu) findViewById(R.id.bottomMenu);

        // Bottom mode replaces the menu's items with four navigation actions; rebuildItems must
        // follow the adds.
        if(bottomMode) {
            bottomMenu.clearItems();
            bottomMenu.addItem("prev", "", "", 0);
            bottomMenu.addItem("next", "", "", 0);
            bottomMenu.addItem("reload", "", "", 0);
            bottomMenu.addItem("close", "", "", 0);
            bottomMenu.rebuildItems();
        }else{
            bottomMenu.setVisibility(View.GONE);
        }
        // The 50 dp margin leaves room for the top bar and is 0 when the bar is hidden.
        int topMargin = isTopbar ? ByappsFunLib.dpToPx(this,50) : 0;

        // get the webview
        webView = (ByappsWebView) findViewById(R.id.webview);
        // Popup pages without a top bar or bottom menu get no progress bar.
        ProgressBar webViewProgress = (isTopbar || bottomMode) ? progressBar : null;
        webView.initWebView("webview", encode, webViewProgress, topMargin, !isApi, bottomMenu, bottomMode, btnCloseToday, btnClosePop);
        webView.fromSettings = fromSettings;
        webView.closeAnimation = transitionType;
        webView.startUrl = url;

        Map<String, String> headers = new HashMap<String, String>();
        if(isApi) {
            // Builds "aid=<byappsID>=<mem_type>"; for example ID "abc" with no stored type gives
            // "aid=abc=1".
            String auth = "aid=" + PrefsStore.getString(appContext, "byappsID", "");
            auth += "=" + PrefsStore.getString(appContext, "mem_type", "1");
            headers.put("Authorization", auth);
        }

        // Only API pages carry headers, so every other page uses the plain loadUrl.
        if(headers.size() > 0) {
            webView.loadUrl(url, headers);
        }else {
            webView.loadUrl(url);
        }

        // A full-size overlay whose callbacks report the keyboard opening or closing.
        // scrollBlocked set here also makes onConfigurationChanged skip the menu refresh.
        KeyboardLayout mKeyboardLayout = new KeyboardLayout(this);
        addContentView(mKeyboardLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mKeyboardLayout.setOnShownKeyboard(new KeyboardLayout.OnKeyboardShownListener() {
            @Override
            public void onKeyboardShown() {
                webView.scrollBlocked = true;
                if (bottomMode && bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVisibility(View.GONE);
                }
            }
        });
        mKeyboardLayout.setOnHiddenKeyboard(new KeyboardLayout.HiddenListener() {
            @Override
            public void onKeyboardHidden() {
                webView.scrollBlocked = false;
                if (bottomMode && bottomMenu.getVisibility() == View.GONE) {
                    bottomMenu.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * settings_menu holds entries split by "{|}", each as name{}label, and the first entry whose
     * name matches returns its label. For example "news{}Stories{|}pms{}Inbox" with "pms" gives
     * "Inbox". A missing entry or an entry without a label gives "".
     */
    public String getMenuSetting(String name){
        String def = "";
        String menusStr = PrefsStore.getString(appContext,"settings_menu","");
        if(!menusStr.equals("")){
            String[] values = menusStr.split(Pattern.quote("{|}"));
            for (int i=0; i<values.length; i++) {
                if(values[i].equals("")) continue;
                String[] vals = values[i].split(Pattern.quote("{}"));
                if (vals[0].equals(name)) {
                    return vals.length > 1 ? vals[1] : def;
                }
            }
        }
        return def;
    }

    public void handleUrlScheme(String url){
        if(url.startsWith("byapps://")){
            if(url.startsWith("byapps://js_")){
                final String script = url.replaceFirst("byapps://js_","");
                // WebView calls must happen on the UI thread, so the script is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript(script, null);
                    }
                });
            }else if(url.equals("byapps://clearCache")){
                webView.clearCache(true);
                webView.deleteCacheDir(null);

                Toast.makeText(appContext, getString(R.string.clear_cache), Toast.LENGTH_SHORT).show();
            }else if(url.equals("byapps://deBug")){
                // This switch is process-wide and affects every WebView in the app.
                WebView.setWebContentsDebuggingEnabled(true);
                Toast.makeText(appContext, "Debugging Enabled", Toast.LENGTH_SHORT).show();
            }else {
                url = url.replaceFirst("byapps://", "http://");
                webView.openLink(url,"");
            }
        }else {
            webView.openLink(url,"");
        }
    }

    /**
     * ChangeTitle Topbar Text
     * */
    public void setTitleText(String str) {
        ((TextView) findViewById(R.id.topBartitle)).setText(str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is passed on to the web view, which decides what it belongs to.
        webView.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back is tried in order: popup history, then closing the popup through script, then main
        // history, then leaving the activity.
        if(webView.popupOpen && webView.popupWebView.canGoBack()) {
            webView.popupWebView.goBack();
        }else if(webView.popupOpen){
            // evaluateJavascript exists only from API 19, so older versions run the close through
            // a javascript: URL.
            if(Build.VERSION.SDK_INT < 19) {
                webView.popupWebView.loadUrl("javascript:self.close();");
            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.popupWebView.evaluateJavascript("self.close()", null);
                    }
                });
            }
        } else if(webView.canGoBack()) {
            // Cleared before goBack so the web view can tell this navigation is backward.
            webView.navigatingForward = false;
            webView.goBack();
        } else if(!finishPopupShown) {
            finishWithTransition();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On phones, keepBottomHeight is true only in landscape; tablets keep whatever value it
        // already had.
        if(!ByappsFunLib.isTablet(appContext)) {
            Display display = getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();

            if(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                webView.keepBottomHeight = false;
            }else{
                webView.keepBottomHeight = true;
            }
        }

        // While the keyboard is open, the menu refresh is skipped; the keyboard-hidden listener
        // restores the menu.
        if(webView.scrollBlocked) {
            // Keyboard Show
            return;
        }

        // Waits 400 ms and then queues on the menu view, so updateBottomMenu runs after the
        // rotated layout has had time to settle.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(bottomMode) {
                    bottomMenu.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.updateBottomMenu();
                        }
                    });
                }
            }
        }, 400);
    }

    @Override
    protected void onResume() {
        if(webView==null) return;
        super.onResume();
        webView.onResume();
        // Before API 21 cookies sync only while CookieSyncManager runs, so syncing is started here
        // and stopped in onPause.
        if(Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().startSync();
        }

        // A phone that came back to portrait while away clears keepBottomHeight. It also sets
        // systemUiChanged, which triggers the delayed menu update below.
        if(webView.keepBottomHeight && !ByappsFunLib.isTablet(appContext)) {
            Display display = getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            if(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                webView.keepBottomHeight = false;
                webView.systemUiChanged = true;
            }
        }

        // The flag is cleared first, so each change schedules exactly one menu refresh.
        if(webView.systemUiChanged){
            webView.systemUiChanged = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(bottomMode) {
                        bottomMenu.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.updateBottomMenu();
                            }
                        });
                    }
                }
            }, 400);
        }

        webView.refreshState(false);
        if(!pendingUrl.equals("")){
            if(pendingUrl.equals("reload")) {
                webView.reload();
            }else {
                webView.loadUrl(pendingUrl);
            }

            pendingUrl = "";
        }
    }

    @Override
    protected void onPause() {
        Log.d(logTag, "onPause");
        super.onPause();
        webView.onPause();

        if(Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().stopSync();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy");

        super.onDestroy();
        webView.stopLoading();

        // Detaching both clients stops their callbacks from reaching this activity once it is
        // gone.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView = null;

        finishWithTransition();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result goes to the web view, which matches the request codes it issued.
        webView.handlePermissionResult(requestCode,permissions,grantResults);
    }
}
