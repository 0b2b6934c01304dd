/*
 * Marks the order pages by one host and any of three path names. Its header is the purchase type,
 * which carries the page's URL; the title and the back state are not used.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.webplugin

/**
 * 구매(주문서) 페이지: 구매 제목과 결제 서비스 이미지를 보여준다.
 */
internal class ShoppingLivePurchaseWebPlugin : IWebPlugin {
    override val urlHost: List<String> = listOf("pay.naver.com")
    override val urlPath: List<String> = listOf("order", "orders", "orderSheet")
    override val tag: String = ShoppingLivePurchaseWebPlugin::class.java.simpleName

    override fun getHeaderTitleInfo(
        title: String?,
        url: String,
        canGoBack: Boolean
    ): ShoppingLiveViewerWebModalTitleType = ShoppingLiveViewerWebModalTitleType.WebPurchaseType(url = url)
}
