/*
 * A host view that stacks web views inside itself: a root web view from the layout, plus a child
 * web view for each window a page opens, kept in order in webViewList. The last entry is the one
 * shown and driven by loadUrl, reload, back and forward. One WebViewClient and one chrome-client
 * action are shared by every web view, so page events from any of them reach the same listener
 * callbacks. init must run before anything else, since it wires the root web view and puts it
 * first in the list. release destroys the stack.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.webview

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.data.common.api.ShoppingLiveWebApi
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveViewerExternalTokenManager
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveStatisticsManager
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getOrEmpty
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisible
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.scheme.CommonSchemeHelper
import com.navercorp.android.selective.livecommerceviewer.tools.scheme.CommonSchemeType
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

open class CommonWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val TAG = CommonWebView::class.java.simpleName
    /**
     * Index 0 is the root web view once init has run. Later entries are child windows in the order
     * they were opened, and they are removed when their page closes.
     */
    protected val webViewList: ArrayList<BaseWebView> = arrayListOf()
    private val rootWebView: BaseWebView by lazy { findViewById(R.id.tj) }
    private val layoutWebView: CommonWebView by lazy { findViewById(R.id.p8) }
    private val viewLoading: LottieAnimationView by lazy { findViewById(R.id.ki) }

    /**
     * Null until init adds the root web view. After that it is the most recently opened child
     * still open, or the root when no child is open.
     */
    val currentWebView: BaseWebView?
        get() = webViewList.lastOrNull()

    /**
     * Only consulted by onBackPressed after the root-with-no-history case. When false, back
     * presses on a child or on a root with history are reported as unhandled.
     */
    var isClosable: Boolean = true

    private val chromeClientAction =
        object : AlertAndConfirmSupportChromeClient.WebChromeClientAction {
            override fun shouldBlockJsAlert(): Boolean = false

            // Always returns true. The root web view is never removed here. A child is taken off
            // the layout and the list, and the footer buttons are then recomputed from whichever
            // web view is now on top.
            override fun shouldBlockCloseWindow(view: WebView?): Boolean {
                view?.let {
                    if (rootWebView != it) {
                        layoutWebView.removeView(it)
                        webViewList.remove(it)
                        currentWebView?.let { webView -> setFooterPrevAndNextBtnEnabled(webView) }
                    }
                }
                return true
            }

            override fun shouldBlockJsConfirm(): Boolean = false

            // A new child gets the shared WebViewClient, this same action and the JavaScript
            // interface, so it behaves like the root. It is added to both the layout and
            // webViewList, so it becomes currentWebView before the transport message is sent back
            // to the opener.
            override fun shouldBlockCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                message: Message?
            ): Boolean {
                val clientAction = this
                view?.let {
                    BaseWebView(it.context).apply {
                        webViewClient = this@CommonWebView.webViewClient
                        chromeClient.setClientAction(clientAction)
                        setupJavascriptInterface(this)
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                        layoutWebView.addView(this)
                        webViewList.add(this)
                        listener?.onWebViewCreated(this)

                        (message?.obj as? WebView.WebViewTransport)?.webView = this
                        message?.sendToTarget()
                    }
                } ?: return false

                return true
            }
        }

    open val webViewClient = object : WebViewClient() {

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            // Footer buttons are refreshed on each resource load, because back and forward history
            // can change without a full page load.
            view?.let { setFooterButtonEnabled(it) }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (view == null) return

            showLoadingAnimation(false)

            listener?.onPageFinished(view, url.orEmpty())
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            showLoadingAnimation(true)
            listener?.onLoadStartedChanged(true)
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // Only host mismatch errors are handed to the listener; the rest are left unanswered
            when (error?.primaryError) {
                SslError.SSL_IDMISMATCH -> {
                    if (handler != null) {
                        // If the root web view has no URL yet, the method returns without calling
                        // the listener, even when the error came from a child.
                        listener?.onSslError(rootWebView.url ?: return, handler)
                    }
                }

                else -> {}
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {

            // A null request gives the string "null", which then runs through the scheme checks
            // like any other URL.
            val url = request?.url.toString()

            return when {
                // Scheme handling is tried first; subclasses can claim other URLs through
                // handleChild. Anything unclaimed falls back to WebView's default loading.
                handleWebViewScheme(url) -> true
                handleChild(url) -> true
                else -> super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    var listener: CommonWebViewAction? = null

    open fun init(listener: CommonWebViewAction) {
        this.listener = listener
        initWebView()
    }

    private fun initWebView() {
        rootWebView.chromeClient.setClientAction(chromeClientAction)
        rootWebView.webViewClient = webViewClient
        webViewList.add(rootWebView)
        setupJavascriptInterface(rootWebView)
        listener?.onWebViewCreated(rootWebView)
    }

    private fun setupJavascriptInterface(webview: WebView) {
        webview.addJavascriptInterface(ShoppingLiveWebApi(), "naverappapi")
    }

    fun loadUrl(url: String) {
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            // Only URLs containing this host string get the external service id and access token
            // as request headers; all others load with no extra headers.
            val isShoppingLive = url.contains("viewer-host.example")
            if (isShoppingLive) {
                val cookies = CookieManager.getInstance().getCookie(url)
                val X_EXTERNAL_SERVICE_ID_HEADER_KEY =
                    ShoppingLiveViewerSdkConfigsManager.getExternalServiceId()
                val X_EXTERNAL_USER_ACCESS_TOKEN_HEADER_KEY =
                    ShoppingLiveViewerExternalTokenManager.getAccessToken()
                val userAgent = currentWebView?.settings?.userAgentString
                // Cookie and token values are logged as "****" when present; the raw value appears
                // only when it is null or empty.
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG, "loadUrl() > 웹뷰 쿠키 값 : " +
                            "\n(1) url : $url" +
                            "\n(2) 쿠키값 CookieManager.getInstance().getCookie(url) : ${if (cookies.isNullOrEmpty()) cookies else "****"}" +
                            ", \nX_EXTERNAL_SERVICE_ID_HEADER_KEY=$X_EXTERNAL_SERVICE_ID_HEADER_KEY" +
                            ", \nX_EXTERNAL_USER_ACCESS_TOKEN_HEADER_KEY=${if (X_EXTERNAL_USER_ACCESS_TOKEN_HEADER_KEY.isNullOrEmpty()) X_EXTERNAL_USER_ACCESS_TOKEN_HEADER_KEY else "****"}" +
                            ", \nuserAgent=$userAgent"
                )

                val accessToken =
                    ShoppingLiveViewerExternalTokenManager.getAccessToken()
                val requestHeader = mapOf(
                    "X-EXTERNAL-SERVICE-ID" to ShoppingLiveViewerSdkConfigsManager.getExternalServiceId(),
                    "X-EXTERNAL-USER-ACCESS-TOKEN" to accessToken.getOrEmpty()
                )
                currentWebView?.loadUrl(url, requestHeader)
                return
            }
        }

        currentWebView?.loadUrl(url)
    }

    open fun onBackPressed(): Boolean {
        currentWebView?.let {

            // Checked before isClosable, so with the root on top and no history the full viewer is
            // opened and the host activity finished even when closing is disallowed.
            if (it == rootWebView && checkCurrentWebViewCanGoBack().not()) {
                context?.let { context ->
                    ShoppingLiveViewerSdkManager.showShoppingLiveFullViewer(
                        context, true
                    )
                    if (context is Activity) context.finish()
                }
                return true
            }

            if (isClosable.not()) {
                return false
            }

            if (it == rootWebView && it.canGoBack()) {
                it.goBack()
                return true
            }

            // Reached for a child web view. It steps back in history, or, on its first page, asks
            // the page to close itself.
            goBack(it)
            return true
        }

        return false
    }

    fun checkCurrentWebViewCanGoBack(): Boolean = currentWebView?.canGoBack() ?: false

    fun goBack(webView: WebView? = currentWebView) {
        if (webView == null) return

        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            // Closing a child runs through the page's self.close(); the view leaves the layout and
            // the list only when shouldBlockCloseWindow is called.
            webView.loadUrl(JAVA_SCRIPT_SELF_CLOSE)
        }
    }

    /**
     * Asks each child to close itself but does not remove any child from webViewList here. It
     * returns the root web view.
     */
    fun closeAllButFirst(): WebView? {
        for (web in webViewList.subList(1, webViewList.size)) {
            web.loadUrl(JAVA_SCRIPT_SELF_CLOSE)
        }

        return webViewList.firstOrNull()
    }

    fun goForward() {
        currentWebView?.goForward()
    }

    fun reload() {
        // 오프라인 상태이면 스낵바로에러문구 안내
        if (NetworkCallbackHelper.isOffLine()) {
            // Offline only adds a snackbar; the reload below is still attempted.
            showSnackBar(ResourceUtils.getString(R.string.c9))
        }

        currentWebView?.reload()
    }

    /**
     * Example: the root web view's history starts at page A and the user is now on B, so A is
     * loaded into the top web view and true is returned. If the top web view already shows A, or
     * the root web view has no history, it returns false.
     */
    fun loadInitialUrl(): Boolean {
        if (webViewList.isEmpty()) return false

        val url =
            webViewList.first().copyBackForwardList().getItemAtIndex(0)?.url ?: return false
        if (url == currentWebView?.url) return false

        // Loads into the current web view, which may be a child rather than the root whose history
        // supplied the URL.
        currentWebView?.loadUrl(url)
        return true
    }

    open fun handleWebViewScheme(url: String): Boolean {
        return if (ShoppingLiveStatisticsManager.isStatisticsScheme(url)) true
        else when {
            // The close scheme always counts as handled, whether or not a listener is set.
            CommonSchemeType.findByUrl(url).isClose() -> listener?.closeWebView().let { true }
            CommonSchemeHelper.checkInAppScheme(context, url) -> true
            else -> false
        }
    }

    protected open fun handleChild(url: String): Boolean {
        return false
    }

    private fun showLoadingAnimation(show: Boolean) {
        viewLoading.setVisible(show)
        listener?.onLoadingChanged(show)
    }

    private fun showSnackBar(message: String) {
        ShoppingLiveViewerSnackBarInfo.showSnackBar(
            ShoppingLiveViewerSnackBarInfo(
                message = message,
                iconResId = R.drawable.B3,
                bottomMargin = 20
            ),
            this
        )
    }

    private fun setBtnNextPageEnabled(enabled: Boolean) {
        listener?.setNextPageButtonEnabled(enabled)
    }

    private fun setBtnPrevPageEnabled(enabled: Boolean) {
        listener?.setPrevPageButtonEnabled(enabled)
    }

    /**
     * Example: with the list as [root, child] and the child on its first page, canGoBack is false.
     * The prev button is then turned back on, because back on that child closes it.
     */
    private fun setFooterButtonEnabled(webView: WebView) {
        setFooterPrevAndNextBtnEnabled(webView)
        if (isChildWebViewReachFirstPage(webView)) setBtnPrevPageEnabled(true)
    }

    private fun setFooterPrevAndNextBtnEnabled(webView: WebView) {
        setBtnPrevPageEnabled(webView.canGoBack())
        setBtnNextPageEnabled(webView.canGoForward())
    }

    private fun isChildWebViewReachFirstPage(webView: WebView?): Boolean {
        return webView != null &&
                webViewList.size > 1 &&
                currentWebView == webView &&
                (webView as BaseWebView).canGoBack().not()
    }

    /**
     * Destroys the web views. Its fragment keeps this view while its view is destroyed and created
     * again (back stack), so it calls this when it is destroyed itself, not at each detach.
     */
    fun release() {
        // After clearing, currentWebView is null, so later loads and navigation calls do nothing
        // until init adds a root web view again.
        if (webViewList.isEmpty()) return
        webViewList.forEach {
            it.destroy()
        }
        webViewList.clear()
    }

    companion object {
        /**
         * Passed to loadUrl so the page runs self.close(), which ends in the chrome client's
         * close-window callback.
         */
        const val JAVA_SCRIPT_SELF_CLOSE = "javascript:self.close();"
    }
}
