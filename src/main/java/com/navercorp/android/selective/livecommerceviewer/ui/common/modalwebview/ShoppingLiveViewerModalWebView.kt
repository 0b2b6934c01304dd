/*
 * A WebView for use inside a modal that decides what happens to each navigation, forwards page
 * state to a view model, and handles pop-up windows. In shouldOverrideUrlLoading, a fixed chain of
 * handlers runs in order, and the first one that returns true claims the URL. Page changes, titles
 * and errors go to the view model, and close or open-in-new-window requests go to the parent
 * fragment. Callers set both with setViewModel and setModalParentFragment, then call initialize to
 * install the chrome client and the footer listener. Until then those calls are skipped. The
 * isNidloginRequest flag carries state from one handleNaverLogin call to the next.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Message
import android.util.AttributeSet
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebView.WebViewTransport
import android.webkit.WebViewClient

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.extension.executeIfSolution
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveSolutionViewerUrl
import com.navercorp.android.selective.livecommerceviewer.ui.common.webview.BaseWebView
import com.navercorp.android.selective.livecommerceviewer.ui.common.webview.CommonWebView
import com.navercorp.android.selective.livecommerceviewer.ui.common.webview.CommonWebViewAction

/**
 * Subclass of CommonWebView that supplies its own WebViewClient and, once initialize runs, its own
 * WebChromeClient for the current WebView.
 */
internal class ShoppingLiveViewerModalWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CommonWebView(context, attrs, defStyleAttr) {
    /**
     * Receives requests to close the modal, open a URL in a new window, and flag a logout. It
     * stays null until setModalParentFragment, and every call on it is null-safe.
     */
    private var modalParentFragment: IShoppingLiveViewerModalFragment? = null

    /**
     * Target for URL, back-stack, title, error and live-change updates. It stays null until
     * setViewModel.
     */
    private var modalWebViewViewModel: ShoppingLiveViewerModalWebViewViewModel? = null

    // 네이버 로그인(nidlogin) 요청 상태를 저장한다.
    // 요청 이후 m.naver.com 으로 이동하면 로그인이 끝난 것으로 보고 모달을 닫는다.
    private var isNidloginRequest = false


    /**
     * Overrides the base class property, so this client handles navigation for the modal's
     * WebView.
     */
    override val webViewClient: WebViewClient = object : WebViewClient() {

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            executeIfSolution {
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "웹모달 내 페이지 이동 : doUpdateVisitedHistory : "+view?.title+", url : "+url+", "
                        +"\nuserAgent=${currentWebView?.settings?.userAgentString}"
                )
            }
            // A null view reports canGoBack as true, so a missing view never tells the view model
            // that back navigation is unavailable.
            url?.let {url ->
                modalWebViewViewModel?.updateUrl(url)
                modalWebViewViewModel?.updateCanGoBack(view?.canGoBack() ?: true)
            }
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            // Runs for every loaded resource, so the footer prev and next buttons are recomputed
            // many times per page.
            view?.let {setFooterButtonEnabled(view)}
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "ShoppingLiveViewerModalWebView > onReceivedError > errorCode=${error?.errorCode}, "
                    +"\nurl=${request?.url}, \nuserAgent=${currentWebView?.settings?.userAgentString}"
            )

            // Error codes reach the view model only on API 23 and above. On older devices the
            // error is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                modalWebViewViewModel?.showWebViewError(error?.errorCode)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val postUrl = request?.url

            // Order matters because the first handler that returns true wins. Example:
            // view.shoppinglive.naver.com/externals/id/lives/7 has four segments. If "id" equals
            // the external service ID, the external-login handler claims it. Otherwise it falls to
            // handleOrderComplete, where segment index 2 is "lives", so the live changes.
            return when {
                postUrl.handleExternalWebViewLogin() -> {
                    true
                }
                postUrl.handleOrderComplete() -> {
                    true
                }
                postUrl.toString().handleNaverLogin() -> {
                    true
                }
                handleWebViewScheme(postUrl.toString()) -> {
                    true
                }
                postUrl.checkNewWindowUrl() -> {
                    true
                }
                else -> {
                    // No handler claimed the URL, so the default WebViewClient result is returned
                    // and the WebView loads the page itself.
                    super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
    }

    /**
     * Not attached to any WebView until initialize assigns it to currentWebView.
     */
    private val webChromeClient = object : WebChromeClient() {
        @SuppressLint("SetJavaScriptEnabled")
        private fun onCreateWindowIfDialog(
            isDialog: Boolean,
            transport: WebViewTransport?,
            webView: WebView,
            resultMsg: Message?
        ): Boolean {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "onCreateWindowIfDialog() : "
                    +"\nisDialog=$isDialog, "
                    +"\ntransport=$transport, "
                    +"\nresultMsg=$resultMsg, "
                    +"\nuserAgent=${currentWebView?.settings?.userAgentString}"
            )
            // Only dialog requests that carry a WebViewTransport are shown here. Returning false
            // lets onCreateWindow continue with its redirect path.
            return if(isDialog && transport != null) {
                webView.settings.run {
                    javaScriptEnabled = true // window.close() 가 실행되려면 javascript 옵션 켜줘야함
                    javaScriptCanOpenWindowsAutomatically = true
                    setSupportMultipleWindows(true)
                }
                // The new WebView fills a full-screen Dialog. Its own chrome client dismisses the
                // Dialog when the page calls window.close().
                Dialog(webView.context).run {
                    setContentView(webView)
                    window?.attributes = window?.attributes?.apply {
                        width = WindowManager.LayoutParams.MATCH_PARENT
                        height = WindowManager.LayoutParams.MATCH_PARENT
                    }
                    webView.webChromeClient = object : WebChromeClient() {
                        override fun onCloseWindow(window: WebView?) {
                            // window.close() 호출시 팝업 닫음
                            dismiss()
                        }
                    }
                    webView.webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                            ShoppingLiveViewerLogger.iWithNelo(
                                TAG,
                                "onCreateWindowIfDialog() > webView.webViewClient > shouldOverrideUrlLoading() : "
                                    +"\nisDialog=$isDialog, \ntransport=$transport, "
                                    +"\nresultMsg=$resultMsg, \nuserAgent=${currentWebView?.settings?.userAgentString}"
                            )
                            // A null URL returns false, so the WebView handles it itself. Any
                            // other URL loads inside the pop-up WebView.
                            view?.loadUrl(url ?: return false)
                            return true
                        }
                    }
                    // The Dialog is shown and the transport gets the WebView before sendToTarget,
                    // so the opener's new window is bound to this WebView.
                    show()
                    transport.webView = webView
                    resultMsg?.sendToTarget()
                    true
                }
            } else {
                false
            }
        }

        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "onCreateWindow "
                    +"\nisDialog=$isDialog, \nisUserGesture=$isUserGesture, "
                    +"\nresultMsg=$resultMsg, \nuserAgent=${currentWebView?.settings?.userAgentString}",
            )
            // Returning false means no window is created for the request.
            if (view == null || view.context == null) {
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG,
                    "ShoppingLiveViewerModalWebView > onCreateWindow > context is Null"
                )
                return false
            }
            // Outside the dialog path this WebView is never shown. It only catches the first
            // navigation, passes the URL to the fragment, and returns true so nothing loads in it.
            val newWindow = WebView(view.context)
            val transport = resultMsg?.obj as? WebViewTransport
            if(onCreateWindowIfDialog(isDialog, transport, newWindow, resultMsg)) return true
            newWindow.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: String?): Boolean {
                    ShoppingLiveViewerLogger.iWithNelo(
                        TAG,
                        "ShoppingLiveViewerModalWebView > WebChromeClient > onCreateWindow > shouldOverrideUrlLoading > "
                            +" \nopen new Window > url=$request, "
                            +"\nuserAgent=${currentWebView?.settings?.userAgentString}",
                    )
                    request?.let { url ->
                        if(url.contains("nidlogin.login")) {
                            modalParentFragment?.closeModal()
                        }
                        modalParentFragment?.openUrlInNewWindow(url)
                    }
                    return true
                }
            }
            // Links the hidden WebView to the opener so that its first navigation reaches the
            // override above.
            transport?.webView = newWindow
            resultMsg?.sendToTarget()
            return true
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            val url = view?.url
            Logger.d(TAG, "onReceivedTitle : ${view?.title}, url : $url")
            // The title is forwarded only when the view has a URL, so titles from views without a
            // URL never reach the view model.
            if (url != null) modalWebViewViewModel?.updateTitle(title)
        }
    }

    fun setModalParentFragment(modalParentFragment: IShoppingLiveViewerModalFragment?) {
        this.modalParentFragment = modalParentFragment
    }

    fun setViewModel(modalWebViewViewModel: ShoppingLiveViewerModalWebViewViewModel) {
        this.modalWebViewViewModel = modalWebViewViewModel
    }

    /**
     * Returns true when the WebView went back one page. Otherwise it runs self.close() in the page
     * and returns false, so the caller handles the back press.
     */
    override fun onBackPressed(): Boolean {
        val webView = currentWebView ?: return false
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            webView.loadUrl("javascript:self.close();")
            false
        }
    }

    /**
     * Opens the URL through the fragment when target=_blank, or when p__g is n__w or f__w.
     * Example: ...?p__g=f__w returns true. A null Uri returns false.
     */
    private fun Uri?.checkNewWindowUrl(): Boolean {
        val postUrl = this.toString()

        if (this?.getQueryParameter("target")?.let { it == "_blank" } == true) {
            modalParentFragment?.openUrlInNewWindow(postUrl)
            return true
        }

        if (this?.getQueryParameter("p__g")?.let { it == "n__w" || it == "f__w" } == true) {
            modalParentFragment?.openUrlInNewWindow(postUrl)
            return true
        }

        return false
    }

    /**
     * Any exception is logged and treated as not handled, so navigation continues down the chain.
     */
    private fun Uri?.handleExternalWebViewLogin(): Boolean {
        try {
            val postUrl = this?.toString()
            val host = this?.host
            val pathSegments = this?.pathSegments

            // The host check uses endsWith, so subdomains of view.shoppinglive.naver.com also
            // match.
            if (postUrl != null && host?.endsWith("view.shoppinglive.naver.com", ignoreCase = true) == true) {
                if (pathSegments?.size == 4) {
                    if (pathSegments[0] == "externals") {
                        if (pathSegments[1] == ShoppingLiveViewerSdkConfigsManager.getExternalServiceId()) {
                            // external 상태로 전환하고 1.5초 뒤 모달을 닫는다.
                            modalWebViewViewModel?.changeLive(postUrl)
                            // The delay is posted on this view, so the modal closes 1500 ms after
                            // changeLive is requested.
                            postDelayed({modalParentFragment?.closeModal()}, 1500L)
                            return true
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "$TAG > handleExternalWebViewLogin : "
                    +"url=$this", e
            )
        }
        return false
    }

    /**
     * Three outcomes. Returning from the nidlogin app to m.naver.com closes the modal. A
     * resolvable nidlogin scheme launches an app. A sign-in URL changes the live. A logout URL is
     * only flagged, and the page still loads.
     */
    private fun String.handleNaverLogin(): Boolean {
        val currentUrl = this
        try {
            val currentScheme = Uri.parse(currentUrl).scheme

            // The m.naver.com match is case-insensitive and can appear anywhere in the URL. The
            // flag resets first, so only the first such URL after the app launch closes the modal.
            // A null broadcast URL becomes an empty string.
            if (isNidloginRequest && currentUrl.contains("m.naver.com", ignoreCase = true)) {
                isNidloginRequest = false
                modalParentFragment?.closeModal()
                modalWebViewViewModel?.changeLive(ShoppingLiveViewerSdkConfigsManager.getCurrentBroadcastUrl().orEmpty())
                return true
            }
            if ("nidlogin".equals(currentScheme, ignoreCase = true)) {
                // nidlogin scheme 을 처리할 수 있는 앱이 있으면 실행하고, 로그인 요청 상태를 저장한다.
                context?.packageManager?.let {
                    // If no installed activity resolves the intent, the flag stays false and the
                    // URL falls through to the sign-in and logout checks.
                    val intentUri = Intent.parseUri(currentUrl, Intent.URI_INTENT_SCHEME)
                    val resolveActivity = intentUri.resolveActivity(it)

                    if (resolveActivity != null) {
                        isNidloginRequest = true
                        context.startActivity(intentUri)
                        return true
                    }
                }
            }
        } catch (e: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "$TAG > handleNaverLogin : "
                    +"url=$this", e
            )
            // Any exception skips the sign-in and logout checks entirely.
            return false
        }
        // Changes the live without closing the modal, unlike the nidlogin return path above.
        if (ShoppingLiveSolutionViewerUrl.containsNaverLoginSigninUrl(currentUrl)) {
            modalWebViewViewModel?.changeLive(ShoppingLiveViewerSdkConfigsManager.getCurrentBroadcastUrl().orEmpty())
            return true
        }
        if (ShoppingLiveSolutionViewerUrl.containsNaverLogoutUrl(currentUrl)) {
            // Returns false afterwards, so the logout page still loads in this WebView.
            modalParentFragment?.setIsNaverLogoutRequest(true)
        }
        return false
    }

    private fun Uri?.handleOrderComplete(): Boolean {
        try {
            val postUrl = this?.toString()
            val host = this?.host
            val pathSegments = this?.pathSegments
            // Points at the second-to-last path segment. Example: /lives/123 gives index 0, and
            // /a/replays/9 gives index 1.
            val index = if (pathSegments != null) pathSegments.size - 2 else 0

            if (host?.endsWith("view.shoppinglive.naver.com", ignoreCase = true) == true) {
                // Requiring more than one segment keeps index at 0 or above. The elvis operator
                // binds tighter than >, so this reads as (size ?: 0) > 1.
                if (pathSegments?.size ?: 0 > 1) {
                    if (pathSegments!![index] == "lives" || pathSegments[index] == "replays") {
                        ShoppingLiveViewerLogger.iWithNelo(
                            TAG,
                            "ShoppingLiveViewerModalWebView > shouldOverrideUrlLoading : 모달닫고, "
                             +postUrl
                             +" 로 리다이렉트, "
                             +"\nuserAgent=${currentWebView?.settings?.userAgentString}"
                        )
                        // A null URL string makes the handler report not handled.
                        modalWebViewViewModel?.changeLive(postUrl ?: return false)
                        return true
                    }
                }
            }
        } catch (t: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "shouldOverrideUrlLoading ==", t)
        }
        return false
    }

    // 여러 웹뷰 중 현재 웹뷰가 더 이상 뒤로 갈 수 없는 첫 페이지인지 확인한다.
    private fun isChildWebViewReachFirstPage(webView: WebView?): Boolean {
        if (webView == null) return false
        // True only when more than one WebView is in webViewList and the given view is the current
        // one.
        if (webViewList.size <= 1 || currentWebView != webView) return false
        return !(webView as BaseWebView).canGoBack()
    }

    private fun setBtnNextPageEnabled(enabled: Boolean) {
        this.listener?.setNextPageButtonEnabled(enabled)
    }

    private fun setBtnPrevPageEnabled(enabled: Boolean) {
        this.listener?.setPrevPageButtonEnabled(enabled)
    }

    /**
     * When a child WebView is on its first page, the prev button is forced on even though that
     * view cannot go back.
     */
    private fun setFooterButtonEnabled(view: WebView) {
        setFooterPrevAndNextBtnEnabled(view)
        if (isChildWebViewReachFirstPage(view)) {
            setBtnPrevPageEnabled(true)
        }
    }

    private fun setFooterPrevAndNextBtnEnabled(view: WebView) {
        setBtnPrevPageEnabled(view.canGoBack())
        setBtnNextPageEnabled(view.canGoForward())
    }

    /**
     * Must be called after currentWebView exists, or the chrome client is never attached. The
     * listener receives all footer button updates.
     */
    fun initialize(listener: CommonWebViewAction) {
        this.listener = listener
        this.currentWebView?.webChromeClient = this.webChromeClient
    }

    companion object {
        /**
         * Log tag shared by every logger call in this class.
         */
        val TAG: String = ShoppingLiveViewerModalWebView::class.java.simpleName
    }
}
