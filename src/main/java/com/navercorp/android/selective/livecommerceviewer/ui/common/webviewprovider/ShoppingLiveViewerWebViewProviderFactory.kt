/*
 * Builds web view providers and remembers the last modal provider built, so the showing-state,
 * back-press and close calls below act on it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider

/**
 * [WebViewProvider]와 [ModalWebViewProvider]를 생성한다.
 */
object ShoppingLiveViewerWebViewProviderFactory {

    private var modalWebViewProvider: ModalWebViewProvider? = null

    fun getModalWebViewProvider(modalCallback: IShoppingLiveViewerNaverAppModalCallback): ModalWebViewProvider {
        // Each call replaces the stored provider, so an earlier one stops receiving these calls.
        modalWebViewProvider = ShoppingLiveViewerModalWebViewProvider(modalCallback)
        return modalWebViewProvider!!
    }

    fun getWebViewProvider(): WebViewProvider = ShoppingLiveViewerWebViewProvider()

    /**
     * Stays false until a modal provider has been built.
     */
    fun isModalWebViewShowing(): Boolean = modalWebViewProvider?.isModalWebViewShowing() == true

    fun onBackPressed(): Boolean = modalWebViewProvider?.onBackPressed() == true

    fun closeModalWebView() {
        modalWebViewProvider?.closeModalWebView()
    }
}
