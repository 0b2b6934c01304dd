/*
 * Runnable that evaluates the owner web view's injected script when run and ignores the result.
 */
package com.brimevel.byapps;

class ScriptRunnable implements Runnable {

    final LoggingPageClient webViewProxy;

    ScriptRunnable(LoggingPageClient webViewProxy) {

        this.webViewProxy = webViewProxy;
    }

    @Override
    public void run() {

        webViewProxy.owner.webView.evaluateJavascript(webViewProxy.owner.injectedScript, null);
    }
}
