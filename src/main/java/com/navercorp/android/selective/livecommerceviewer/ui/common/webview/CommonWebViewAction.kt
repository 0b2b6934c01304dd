/*
 * Callback contract between a CommonWebView and its host. Only onSslError and closeWebView are
 * abstract; every other hook defaults to doing nothing, so hosts override just what they show.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.webview

import android.webkit.SslErrorHandler
import android.webkit.WebView

/**
 * What a [CommonWebView] reports to the screen that hosts it: new (popup) web views, page and loading
 * state, SSL host mismatches, the close scheme and the footer's back/forward availability.
 */
interface CommonWebViewAction {

    fun onWebViewCreated(view: WebView) {}

    fun onPageFinished(view: WebView?, url: String) {}

    fun onLoadingChanged(isLoading: Boolean) {}

    fun onLoadStartedChanged(isLoadStarted: Boolean) {}

    /**
     * The load waits until the handler is answered.
     */
    fun onSslError(url: String, handler: SslErrorHandler)

    /**
     * Hosts must supply this; it has no default.
     */
    fun closeWebView()

    fun setNextPageButtonEnabled(enabled: Boolean) {}

    fun setPrevPageButtonEnabled(enabled: Boolean) {}
}
