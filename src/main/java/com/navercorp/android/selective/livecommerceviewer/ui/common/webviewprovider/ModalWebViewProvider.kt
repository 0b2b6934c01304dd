package com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider

import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo

/**
 * Providers that show web pages as in-viewer modals rather than as separate screens.
 */
interface ModalWebViewProvider : BaseWebViewProvider {

    /**
     * 웹뷰 모달을 보여주기 위한 함수
     *
     * @param requestInfo 모달로 보여줄 웹페이지 정보
     * @param webViewCallBack 모달 웹뷰 이벤트를 받기 위한 콜백
     */
    fun showModalWebView(
        requestInfo: ShoppingLiveViewerModalWebViewRequestInfo,
        webViewCallBack: ModalWebViewCallBack?,
    )

    /**
     * Both defaults do nothing and report not showing, for providers without a modal to close.
     */
    fun closeModalWebView() {}

    fun isModalWebViewShowing(): Boolean = false
}
