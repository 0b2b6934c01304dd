/*
 * WebViewClient for a ByappsWebView that drives its owner's page-load side effects. On page start
 * it shows progress unless a refresh is running and re-runs initScripts once when scriptOverride
 * is set. When hostCheck is on and the owner has a script, it posts ScriptRunnable to the UI
 * thread for http or https pages whose host matches the configured shop host. For the ShoppingLive
 * source it switches the top bar controls depending on whether the URL is a channel page. A
 * finished page calls owner.onPageLoaded, and zoom changes are copied into owner.zoomScale.
 */
package com.brimevel.byapps;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import java.net.MalformedURLException;
import java.net.URL;

class LoggingPageClient extends ByappsWebView.BaseWebViewClient {

    final ByappsWebView owner;
    final Boolean hostCheck;

    LoggingPageClient(ByappsWebView owner, Boolean hostCheck) {
        owner.super();

        this.owner = owner;
        this.hostCheck = hostCheck;
    }

    @Override public void onPageFinished(WebView view, String url) {

        Log.d(owner.logTag, "mweb onPageFinished:" + url);

        super.onPageFinished(view, url);
        owner.onPageLoaded();
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);

        // start progressbar
        if( !owner.refreshing && owner.loadingBar != null ) {

            owner.startProgress();
        }

        // re-initialize scripts once if requested
        if( owner.scriptOverride ) {

            // Cleared before initScripts, so the reinitialisation applies to one page start only.
            owner.scriptOverride = false;
            owner.initScripts();
        }

        // run js script
        if( hostCheck && (!(owner.injectedScript.equals(""))) && (url.startsWith("http:") || url.startsWith("https:")) ) {

            boolean result = false;
            try {

                // Only host names are compared, so scheme, port and path of the page do not
                // matter.
                String urlHost = new URL(url).getHost();
                String webHost = "https://m.shop.example";
                if(
                        matchesHost(webHost, urlHost) ||
                                matchesHost("", urlHost) ||
                                matchesHost("", urlHost) ||
                                matchesHost("", urlHost) ||
                                matchesHost("", urlHost) ||
                                matchesHost("", urlHost)
                        ) {

                    result = true;
                } else {

                    result = false;
                }

            } catch (MalformedURLException e) {
                throw new RuntimeException(e);
            }

            if (result) {

                // WebView calls must run on the UI thread, so the script is posted there.
                owner.activity.runOnUiThread(new ScriptRunnable(this));
            }
        }

        // make back button visible on child page
        if( owner.sourceName.equals("ShoppingLive") ) {

            // Channel pages show only the close button; any other URL hides it and shows the sound
            // and close controls, plus picture-in-picture from Android O, where that mode exists.
            if( url.contains("byapps/channels") ) {

                owner.getRootView().findViewById(R.id.closeBtn).setVisibility(View.VISIBLE);
                owner.getRootView().findViewById(R.id.topSound).setVisibility(View.GONE);
                owner.getRootView().findViewById(R.id.topPip).setVisibility(View.GONE);
                owner.getRootView().findViewById(R.id.topClose).setVisibility(View.GONE);
            } else {

                owner.getRootView().findViewById(R.id.closeBtn).setVisibility(View.GONE);

                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {

                    owner.getRootView().findViewById(R.id.topPip).setVisibility(View.VISIBLE);
                }

                owner.getRootView().findViewById(R.id.topSound).setVisibility(View.VISIBLE);
                owner.getRootView().findViewById(R.id.topClose).setVisibility(View.VISIBLE);
            }
        }
    }

    private static boolean matchesHost(String configured, String urlHost) {

        // Null or empty on either side never counts as a match.
        if( configured == null || urlHost == null || configured.isEmpty() || urlHost.isEmpty() ) {
            return false;
        }

        String host = configured;
        if( configured.contains("://") ) {
            try {
                host = new URL(configured).getHost();
            } catch (MalformedURLException e) {
                return false;
            }
        }

        return host.equalsIgnoreCase(urlHost);
    }

    @Override public void onScaleChanged(WebView view, float oldScale, float newScale) {

        super.onScaleChanged(view, oldScale, newScale);
        owner.zoomScale = newScale;
    }
}
