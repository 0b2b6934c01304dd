/*
 * Sets up a WebView subclass with script-friendly settings and wires it to its chrome client at
 * construction. findActivity walks the context wrappers to give that client its Activity, and
 * destroy releases the client before the WebView itself.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The viewer's WebView: JavaScript, DOM storage and popup windows on, JS alert/confirm and fullscreen video
 * through [AlertAndConfirmSupportChromeClient] (set as its chrome client at creation).
 */
@SuppressLint("SetJavaScriptEnabled")
open class BaseWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Property initializers run before init in declaration order, so the client already exists
     * when init attaches it; it gets null when no Activity wraps the context.
     */
    val chromeClient: AlertAndConfirmSupportChromeClient = AlertAndConfirmSupportChromeClient(findActivity(context))

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setSupportMultipleWindows(true)
        chromeClient.setWebView2(this)
        webChromeClient = chromeClient
    }

    /**
     * Also true for a negative scrollY, as during overscroll at the top.
     */
    fun isScrolledToTop(): Boolean = scrollY <= 0

    /**
     * The chrome client is released before the WebView is torn down.
     */
    override fun destroy() {
        chromeClient.release()
        super.destroy()
    }

    private companion object {
        /**
         * Unwraps ContextWrapper layers until an Activity appears; a plain application context
         * ends the loop with null.
         */
        fun findActivity(context: Context): Activity? {
            var current: Context? = context
            while (current is ContextWrapper) {
                if (current is Activity) return current
                current = current.baseContext
            }
            return null
        }
    }
}
