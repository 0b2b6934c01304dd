/*
 * WebViewClient used while a login is pending. After each page finishes it flushes cookies, waits
 * and checks the owner's login state. Once logged in, it reloads or opens the pending extraParam
 * link and resets that state; otherwise it schedules another autoLoginShop attempt a second later,
 * up to ten times, then resets the counter.
 */
package com.brimevel.byapps;

import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.WebView;

class PageFinishedClient extends ByappsWebView.BaseWebViewClient {

    final ByappsWebView webViewProxy;

    PageFinishedClient(ByappsWebView webViewProxy) {
        webViewProxy.super();

        this.webViewProxy = webViewProxy;
    }

    @Override public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);

        CookieManager.getInstance().flush();

        webViewProxy.waitHalfSecond();
        if( webViewProxy.isLoggedIn() ) {

            if( webViewProxy.extraParam.equals("") || webViewProxy.extraParam.equals("reload") ) {

                webViewProxy.webView.reload();
            } else {

                // A value that does not start with http leads to no navigation, and extraParam is
                // cleared next either way.
                if (webViewProxy.extraParam.startsWith("http")) {
                    webViewProxy.openLink(webViewProxy.extraParam, "");
                }
            }

            webViewProxy.extraParam = "";
            webViewProxy.redirectCount = 0;
        } else {

            // retry only for 10 times
            if( webViewProxy.redirectCount < 10 ) {
                // Counts 0 through 9 each allow a retry, so at most ten retries run before the
                // counter resets.
                webViewProxy.redirectCount++;

                new Handler().postDelayed(new DelayedRetry(this), 1000);
            } else {
                webViewProxy.redirectCount = 0;
            }
        }
    }
}
