/*
 * Shows a modal web page using the fragment manager and layout id taken from the callback, and
 * keeps the created modal fragment so it can be dismissed later. Each show also subscribes to the
 * event bus to forward web modal JSON to the caller's callback, then sets cookies for the
 * requested URL. Closing dismisses the fragment and drops the subscriptions, while the visibility
 * and back checks look up whatever fragment currently sits in the layout container.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider

import androidx.fragment.app.FragmentManager
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerCookieManager
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.EventBus
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.Events
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addTo
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.newModalFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.webview.CommonWebViewFragment
import io.reactivex.disposables.CompositeDisposable

/**
 * [fragmentManager]를 사용해 [ShoppingLiveViewerModalFragment]를 모달로 띄우기 위한 [Provider][ModalWebViewProvider]
 */
internal class ShoppingLiveViewerModalWebViewProvider(
    private val modalCallback: IShoppingLiveViewerNaverAppModalCallback,
) : ModalWebViewProvider {

    companion object {
        private val TAG = ShoppingLiveViewerModalWebViewProvider::class.java.simpleName
    }

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Read once at construction, so later changes to the callback's properties are not seen.
     */
    private val fragmentManager: FragmentManager = modalCallback.viewerFragmentManager

    private val fragmentLayoutId: Int = modalCallback.fragmentLayoutId

    /**
     * Holds only the most recently shown modal, because each show replaces this reference; close
     * dismisses just that one.
     */
    private var modalParentFragment: ShoppingLiveViewerModalFragment? = null

    override fun showModalWebView(
        requestInfo: ShoppingLiveViewerModalWebViewRequestInfo,
        webViewCallBack: ModalWebViewCallBack?
    ) {
        if (showToastIfInvalidUrl(requestInfo.url)) return

        modalParentFragment = fragmentManager.newModalFragment(
            requestInfo = requestInfo,
            webCallback = webViewCallBack,
        )

        // Subscriptions stay active until closeModalWebView clears them.
        EventBus.receive()
            .filter { isWebModalData(it) }
                .subscribe {
                    onWebModalData(webViewCallBack, it)
                }
                .addTo(disposables)

        // 쿠키 설정
        val cookieManager = ShoppingLiveViewerCookieManager()
        // Both cookies are keyed to the requested URL, which has already passed the empty check.
        cookieManager.setSlCtxWebCookie(url = requestInfo.url)
        cookieManager.setExternalTokenCookie(url = requestInfo.url)
    }

    override fun closeModalWebView() {
        // Any exception from dismissing or clearing is logged instead of propagated.
        runCatching {
            modalParentFragment?.dismissAllowingStateLoss()
            // clear() disposes current subscriptions but keeps this CompositeDisposable usable, so
            // a later show on this instance can add new ones.
            disposables.clear()
        }.onFailure {
            ShoppingLiveViewerLogger.eWithNelo(tag = TAG, message = "closeModalWebView ==> ", throwable = it)
        }
    }

    override fun isModalWebViewShowing(): Boolean {
        // An empty container gives false, and any visible fragment there counts, not only one this
        // provider added.
        return fragmentManager.findFragmentById(fragmentLayoutId)?.isVisible ?: false
    }

    override fun onBackPressed(): Boolean {
        val fragment = fragmentManager.findFragmentById(fragmentLayoutId)
        // True only when the container holds a CommonWebViewFragment whose canGoBack() reports
        // true; any other fragment, or none, gives false.
        return (fragment is CommonWebViewFragment) && fragment.canGoBack()
    }

    private fun isWebModalData(it: Any?): Boolean {
        return it is Events.WebModalData
    }
    private fun onWebModalData(webViewCallBack: ModalWebViewCallBack?, it: Any?) {
        if (it is Events.WebModalData) {
            webViewCallBack?.onReceiveDataFromWeb(it.jsonString)
        }
    }
}
