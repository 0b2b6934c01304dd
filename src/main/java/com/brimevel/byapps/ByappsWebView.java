package com.brimevel.byapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's WebView: the mall's pages with the app's settings, url schemes, injected script, pop-up windows,
 * progress bar and bottom tab bar.
 */
public class ByappsWebView extends WebView {

    /**
     * Replaced in initWebView with one that carries the screen name.
     */
    public String logTag = "*>ByappsWebView";
    public Activity activity;
    /**
     * Always this view; set in each constructor.
     */
    public WebView webView;
    public String sourceName = "";
    public String homeUrl = "";
    public String startUrl = "";
    /**
     * Passed on to LoginActivity in the login intent.
     */
    public boolean fromSettings = false;
    /**
     * "up" closes with a slide down. Any other non-empty value slides right, except on
     * MainActivity, and an empty value leaves the default transition.
     */
    public String closeAnimation = "";
    /**
     * True while a window.open pop-up is shown; it also blocks pull-to-refresh.
     */
    public boolean popupOpen = false;
    public WebView popupWebView;
    /**
     * Set when a pop-up window is created.
     */
    public boolean closePopupFlag = false;
    /**
     * When true, updateBottomMenu drops the top margin to 0.
     */
    public boolean keepBottomHeight = false;
    public boolean systemUiChanged = false;
    /**
     * When true, updateBottomMenu hides the tab bar.
     */
    public boolean scrollBlocked = false;
    /**
     * Set by the next tab and cleared by the next onPageFinished of BaseWebViewClient.
     */
    public boolean navigatingForward = false;
    public TabMenu bottomTabMenu;
    public boolean scriptOverride = false;
    /**
     * Empty when the server has stored no script.
     */
    public String injectedScript = "";
    public boolean refreshing = false;
    public ProgressBar loadingBar;
    public float zoomScale = 1.0f;
    /**
     * The last extra passed to openLink, or "" when it was null.
     */
    public String extraParam = "";
    public int redirectCount = 0;

    private MainFragment fragmentMain;
    private boolean showTab;
    /**
     * Pixels restored by updateBottomMenu whenever keepBottomHeight is false.
     */
    private int topMargin;

    public ByappsWebView(Context context) {
        super(context);
        webView = this;
    }

    public ByappsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = this;
    }

    public ByappsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = this;
    }

    public void setFragmentMain(MainFragment fragment) {
        this.fragmentMain = fragment;
    }

    /**
     * Sets the WebView up for one screen.
     *
     * @param source     screen name ("fragmentmain", "webview", "ShoppingLive")
     * @param encoding   default text encoding of the pages
     * @param progress   progress bar shown while a page loads, or null
     * @param topMargin  space kept above the WebView (a top bar), in pixels
     * @param hostCheck  run the injected script on the shop's own pages
     * @param tabMenu    bottom tab bar driven by this WebView, or null
     * @param showTab    whether the tab bar is shown
     * @param closeToday "not today" button of a pop-up page, or null
     * @param closePop   close button of a pop-up page, or null
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initWebView(String source, String encoding, ProgressBar progress, int topMargin, boolean hostCheck,
                            TabMenu tabMenu, boolean showTab, Button closeToday, Button closePop) {
        this.sourceName = source;
        this.logTag = "*>ByappsWebView(" + source + ")";
        // Unwraps context wrappers to find the hosting Activity; it stays null for a non-activity
        // context, and later code checks for that in places.
        this.activity = findActivity(getContext());
        this.loadingBar = progress;
        this.topMargin = topMargin;
        this.bottomTabMenu = tabMenu;
        this.showTab = showTab;

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Automatic window opening and multiple windows are what route window.open to
        // ChromeClient.onCreateWindow instead of the current page.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // A null or empty encoding falls back to utf-8.
        settings.setDefaultTextEncodingName(encoding == null || encoding.equals("") ? "utf-8" : encoding);
        // The token is appended to the WebView's default agent string rather than replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + " byapps/6.0");

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are switched on for this view only.
        cookieManager.setAcceptThirdPartyCookies(this, true);

        // Applied only for a positive margin and margin-capable layout params, which exist only
        // once the view has been placed in a layout.
        if (topMargin > 0 && getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            params.topMargin = topMargin;
            setLayoutParams(params);
        }

        initScripts();
        setWebViewClient(new LoggingPageClient(this, hostCheck));
        setWebChromeClient(new ChromeClient());

        if (activity instanceof MainActivity) {
            // MainActivity's inner bridge class is created through the activity instance; pages
            // see it as window.EnlipleBridge only on MainActivity screens.
            addJavascriptInterface(((MainActivity) activity).new EnlipleBridge(), "EnlipleBridge");
        }

        if (getParent() instanceof SwipeRefreshLayout) {
            final SwipeRefreshLayout swipe = (SwipeRefreshLayout) getParent();
            swipe.setColorSchemeResources(R.color.refresh_col1, R.color.refresh_col2, R.color.refresh_col3);
            // A pull marks refreshing and reloads; onPageLoaded calls refreshState(false) to stop
            // the spinner.
            swipe.setOnRefreshListener(() -> {
                refreshState(true);
                reload();
            });
            // Returning true means the child can still scroll up, which blocks the pull, so a
            // refresh starts only at the top of the page and never while a pop-up is open.
            swipe.setOnChildScrollUpCallback((parent, child) -> popupOpen || getScrollY() > 0);
        }

        if (tabMenu != null) {
            tabMenu.setVisibility(showTab ? View.VISIBLE : View.GONE);
            tabMenu.setOnItemClickListener((v, pos, name, link) -> onTabClicked(name, link));
        }

        if (closeToday != null) {
            closeToday.setOnClickListener(v -> {
                // The exit pop-up page stores today's date under its own key, so its "not today"
                // choice is kept apart from the other pop-ups.
                String prefKey = startUrl.contains("/API6.0/app_finish_popup.php") ? "notToday_rp" : "notToday";
                PrefsStore.putString(getContext(), prefKey, ByappsFunLib.getTodayDateString());
                finishActivity();
            });
        }
        if (closePop != null) {
            closePop.setOnClickListener(v -> {
                if (startUrl.contains("/API6.0/app_finish_popup.php")) {
                    // the exit pop-up's close button quits the app
                    activity.finishAffinity();
                } else {
                    finishActivity();
                }
            });
        }
    }

    /**
     * Follows the getBaseContext chain, so a ContextThemeWrapper around an Activity yields the
     * Activity, while an application context yields null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void finishActivity() {
        if (activity == null) {
            return;
        }
        activity.finish();
        // overridePendingTransition is called right after finish, the order Android needs for it
        // to apply to this exit.
        if ("up".equals(closeAnimation)) {
            activity.overridePendingTransition(R.anim.scale_up, R.anim.slide_out_down);
        } else if (!"".equals(closeAnimation) && !(activity instanceof MainActivity)) {
            activity.overridePendingTransition(R.anim.scale_up, R.anim.slide_out_right);
        }
    }

    /**
     * Known names are handled directly. Any other name opens its link when one is given; without a
     * link, only news, push, coupon and naverlive on MainActivity do anything.
     */
    private void onTabClicked(String name, String link) {
        switch (name) {
            case "prev":
                if (canGoBack()) {
                    goBack();
                }
                break;
            case "next":
                if (canGoForward()) {
                    navigatingForward = true;
                    goForward();
                }
                break;
            case "reload":
                reload();
                break;
            case "home":
                // An empty home link falls back to homeUrl, and openLink ignores that too when it
                // is empty.
                if (link == null || link.equals("")) {
                    openLink(homeUrl, "");
                } else {
                    openLink(link, "");
                }
                break;
            case "close":
                finishActivity();
                break;
            case "settings":
                openSettings();
                break;
            default:
                if (link != null && !link.equals("")) {
                    openLink(link, "");
                } else if (activity instanceof MainActivity) {
                    // the app's own pages, as the notification links open them
                    MainActivity main = (MainActivity) activity;
                    if (name.equals("news")) {
                        main.openWebviewUrl(ApiConfig.SERVER_BASE_URL + "/API6.0/news_feed.php");
                    } else if (name.equals("push")) {
                        main.openWebviewUrl(ApiConfig.SERVER_BASE_URL + "/API6.0/push_feed.php");
                    } else if (name.equals("coupon")) {
                        main.openWebviewUrl(ApiConfig.SERVER_BASE_URL + "/API6.0/app_coupon.php");
                    } else if (name.equals("naverlive")) {
                        main.openNativeShopping();
                    }
                }
                break;
        }
    }

    /** Reads the script that the server gave for the shop's pages (app_script.php). */
    public void initScripts() {
        // Gives "" when nothing is stored.
        injectedScript = PrefsStore.getString(getContext(), "inject_js_set", "");
    }

    /**
     * Opens a link in this WebView. A byapps:// link goes to the screen's url-scheme handler. The second
     * argument is kept as extraParam (where to go once a login completes) and, when it is a URL, sent as
     * the referer.
     */
    public void openLink(String url, String extra) {
        // A null or empty URL returns before extraParam is touched.
        if (url == null || url.equals("")) {
            return;
        }
        extraParam = extra == null ? "" : extra;
        if (url.startsWith("byapps://")) {
            handleScheme(url);
            return;
        }
        if (extraParam.startsWith("http")) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", extraParam);
            loadUrl(url, headers);
        } else {
            loadUrl(url);
        }
    }

    /**
     * The page's requests for the app's own screens come as byapps://name?value, like the other schemes:
     * login (value: the page to return to, with optional byappsBtn/byappsLink buttons), imageViewer
     * (value: "[maxZoom|]url1|url2|..."), fileChooser (value: the upload URL), shoppingLive (value: the live
     * page URL) and retarget (value: the viewed product's JSON). The rest go to the screen's own handler.
     */
    private void handleScheme(String url) {
        String value = url.contains("?") ? url.substring(url.indexOf('?') + 1) : "";
        // Falls back to the view's own context when no Activity was found.
        Context context = activity != null ? activity : getContext();
        if (url.startsWith("byapps://login")) {
            // The return page goes through a static field, not through the intent.
            LoginActivity.loginUrl = value;
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("fromSettings", fromSettings);
            // True when this view is hosted in WebviewActivity.
            intent.putExtra("fromPopview", activity instanceof WebviewActivity);
            context.startActivity(intent);
        } else if (url.startsWith("byapps://imageViewer")) {
            Intent intent = new Intent(context, TouchImageViewActivity.class);
            intent.putExtra("imgurl", Uri.decode(value));
            context.startActivity(intent);
        } else if (url.startsWith("byapps://fileChooser")) {
            // The activity may be null here; the chosen file comes back through
            // handleActivityResult.
            FileChooserHelper.getInstance(activity, this).launchFileChooser(Uri.decode(value));
        } else if (url.startsWith("byapps://shoppingLive")) {
            Intent intent = new Intent(context, ShoppingLive.class);
            intent.putExtra("url", Uri.decode(value));
            intent.putExtra("ani", "side");
            context.startActivity(intent);
        } else if (url.startsWith("byapps://retarget")) {
            // Ignored when ByappsFunLib.helper has not been set.
            if (ByappsFunLib.helper != null) {
                ByappsFunLib.helper.addItem(Uri.decode(value));
            }
        } else if (url.startsWith("byapps://bannerLink") && fragmentMain != null) {
            // Handled here only when a fragment is attached; otherwise the link falls through to
            // the activity handlers below.
            fragmentMain.handleUrl(url, true);
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).handleUrlScheme(url, null);
        } else if (activity instanceof WebviewActivity) {
            ((WebviewActivity) activity).handleUrlScheme(url);
        } else {
            // With no handler, the same address is loaded over https.
            loadUrl(url.replaceFirst("byapps://", "https://"));
        }
    }

    public void openSettings() {
        Context context = activity != null ? activity : getContext();
        if (ByappsFunLib.getAutoLogin(context)) {
            // Only updated when auto-login is on; otherwise the static keeps its earlier value.
            SettingsActivity.loggedIn = isLoggedIn();
        }
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("ani", "up");
        context.startActivity(intent);
        if (activity != null) {
            // The enter transition is applied only when hosted in an Activity.
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.scale_down);
        }
    }

    /**
     * Shows the push-consent layer of the main page (popupAgree), styled from the app_log settings; the
     * answer turns push on or off and is sent to the server; the asking date is kept for the re-prompt.
     */
    public void showPushAgreeDialog() {
        View root = getRootView();
        // Looked up in the whole window's view tree, not inside this WebView; without a popupAgree
        // layer nothing happens.
        final View popup = root.findViewById(R.id.popupAgree);
        if (popup == null) {
            return;
        }
        final Context context = getContext();
        Button agree = root.findViewById(R.id.agreeBtn);
        Button cancel = root.findViewById(R.id.cancelBtn);
        ImageView image = root.findViewById(R.id.agreeImage);

        styleButton(agree, "push_agree_yes_text", "push_agree_yes_color", "push_agree_yes_background");
        styleButton(cancel, "push_agree_no_text", "push_agree_no_color", "push_agree_no_background");
        String img = PrefsStore.getString(context, "push_agree_img", "");
        if (!img.equals("") && image != null) {
            // Loading through the application context keeps the image request from being tied to
            // this screen's lifecycle.
            com.bumptech.glide.Glide.with(context.getApplicationContext()).load(img).into(image);
        }

        agree.setOnClickListener(v -> answerPushAgreement(popup, true));
        cancel.setOnClickListener(v -> answerPushAgreement(popup, false));
        popup.setVisibility(View.VISIBLE);
        popupOpen = false;
    }

    /**
     * An empty stored value keeps the button's layout text or color.
     */
    private void styleButton(Button button, String textKey, String colorKey, String backgroundKey) {
        Context context = getContext();
        String text = PrefsStore.getString(context, textKey, "");
        if (!text.equals("")) {
            button.setText(text);
        }
        try {
            String color = PrefsStore.getString(context, colorKey, "");
            if (!color.equals("")) {
                // Color.parseColor throws on a bad value such as "#12". The one try covers both
                // colors, so a bad text color also skips the background.
                button.setTextColor(Color.parseColor(color));
            }
            String background = PrefsStore.getString(context, backgroundKey, "");
            if (!background.equals("")) {
                button.setBackgroundColor(Color.parseColor(background));
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    private void answerPushAgreement(View popup, boolean agreed) {
        Context context = getContext();
        // The asking date is stored for both answers. The three switches are set only on agreement
        // and left as they are on a decline.
        PrefsStore.putString(context, "pushAgreeCheckDate", ByappsFunLib.getTodayDateString());
        PrefsStore.putBoolean(context, "pushEnable", agreed);
        if (agreed) {
            PrefsStore.putBoolean(context, "ps1", true);
            PrefsStore.putBoolean(context, "ps2", true);
            PrefsStore.putBoolean(context, "ps4", true);
        }
        popup.setVisibility(View.GONE);
        // The answer goes to the server ("1" or "0") only from MainActivity.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).sendPushState("", agreed ? "1" : "0");
        }
    }

    /**
     * With no pop-up, it only clears popupOpen.
     */
    public void closePopupWindow() {
        if (popupWebView != null) {
            ViewGroup parent = (ViewGroup) popupWebView.getParent();
            if (parent != null) {
                parent.removeView(popupWebView);
            }
            popupWebView.destroy();
            popupWebView = null;
        }
        popupOpen = false;
    }

    /** Re-lays the page and the tab bar out after a rotation or a system-bar change. */
    public void updateBottomMenu() {
        if (bottomTabMenu != null) {
            // The tab bar shows only when showTab is set and scrolling is not blocked.
            bottomTabMenu.setVisibility(showTab && !scrollBlocked ? View.VISIBLE : View.GONE);
            bottomTabMenu.requestLayout();
        }
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            params.topMargin = keepBottomHeight ? 0 : topMargin;
            setLayoutParams(params);
        }
        requestLayout();
    }

    /** Marks a pull-to-refresh as running (true) or over (false). */
    public void refreshState(boolean running) {
        // Only false touches the spinner; on a pull, SwipeRefreshLayout shows its own spinner.
        refreshing = running;
        if (!running && getParent() instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) getParent()).setRefreshing(false);
        }
    }

    public void startProgress() {
        if (loadingBar != null) {
            // Reset to 0 before showing, so a finished bar does not flash full.
            loadingBar.setProgress(0);
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    public void onPageLoaded() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
        refreshState(false);
        // Writes the session's cookies to storage after every page.
        CookieManager.getInstance().flush();
        if (bottomTabMenu != null) {
            bottomTabMenu.updateNavState("prev", false);
            bottomTabMenu.updateNavState("next", false);
        }
    }

    public boolean isLoggedIn() {
        // Logged in means a non-empty stored byappsID.
        return !PrefsStore.getString(getContext(), "byappsID", "").equals("");
    }

    /** Gives the page half a second to settle (cookies, login redirects) before its state is read. */
    public void waitHalfSecond() {
        // Blocks the calling thread for 500 ms.
        SystemClock.sleep(500);
    }

    /** Empties the WebView's cache folders in the app's cache dir (the given dir when not null). */
    public void deleteCacheDir(File dir) {
        // With null, the contents of the app's cache dir are deleted but the dir stays; a given
        // dir is deleted along with its contents.
        File target = dir != null ? dir : getContext().getCacheDir();
        deleteRecursive(target, dir != null);
    }

    /**
     * Depth first, because File.delete removes only empty folders; listFiles gives null for plain
     * files.
     */
    private static void deleteRecursive(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. A cancel or a result without data clears the pending
        // output path.
        if (requestCode == FileChooserHelper.FILE_CHOOSER_REQUEST_CODE) {
            FileChooserHelper helper = FileChooserHelper.getInstance(activity, this);
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                helper.handleSelectedFile(data.getData());
            } else {
                helper.clearOutputPath();
            }
        }
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as from a cancelled request, is logged as -1.
        Log.d(logTag, "permission result " + requestCode + ": " + (grantResults.length > 0 ? grantResults[0] : -1));
    }

    /** The client every page client of the app builds on: url schemes, progress and tab state. */
    public class BaseWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load http and https itself.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            if (url.startsWith("byapps://")) {
                handleScheme(url);
                return true;
            }
            try {
                // intent: URIs are parsed as intents; any other scheme, such as tel: or market:,
                // becomes a VIEW intent.
                Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (url.startsWith("intent:")) {
                    // With BROWSABLE added and the component and selector cleared, the link can
                    // only reach activities that accept browsable intents, not a component named
                    // in the URI.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                }
                getContext().startActivity(intent);
            } catch (Exception e) {
                Log.d(logTag, "no app for " + url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Ends the forward move begun by the next tab.
            navigatingForward = false;
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    /** Progress, and pop-up windows opened by the page (window.open), shown over the page. */
    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (loadingBar != null) {
                loadingBar.setProgress(newProgress);
                // Hidden once the page reports 100.
                if (newProgress >= 100) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Any earlier pop-up is closed first, so at most one exists.
            closePopupWindow();
            popupWebView = new WebView(getContext());
            popupWebView.getSettings().setJavaScriptEnabled(true);
            popupWebView.getSettings().setDomStorageEnabled(true);
            popupWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // A plain client, so links inside the pop-up never reach handleScheme; window.close in
            // the pop-up closes it through onCloseWindow.
            popupWebView.setWebViewClient(new WebViewClient());
            popupWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onCloseWindow(WebView window) {
                    closePopupWindow();
                }
            });
            ViewGroup parent = (ViewGroup) getParent();
            // A SwipeRefreshLayout holds only its one target child, so the pop-up goes one level
            // higher and covers the page at full size.
            if (parent instanceof SwipeRefreshLayout) {
                parent = (ViewGroup) parent.getParent();
            }
            parent.addView(popupWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            popupOpen = true;
            closePopupFlag = true;
            // Handing the new view through the transport and sending the message makes the WebView
            // load the new window into popupWebView; returning true confirms that a window was
            // created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            // Called when the page's own window is closed, which also removes the pop-up.
            closePopupWindow();
        }
    }
}
