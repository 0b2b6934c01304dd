/*
 * Marks the cart page by one host and the "cart" path, and always gives the web modal a cart
 * header, whatever the page's title, URL or back state.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.webplugin

/**
 * 장바구니 페이지 (ShoppingLiveViewerUrl.cartUrl).
 */
internal class ShoppingLiveCartWebPlugin : IWebPlugin {
    override val urlHost: List<String> = listOf("shopping.naver.com")
    override val urlPath: List<String> = listOf("cart")
    override val tag: String = ShoppingLiveCartWebPlugin::class.java.simpleName

    override fun getHeaderTitleInfo(
        title: String?,
        url: String,
        canGoBack: Boolean
    ): ShoppingLiveViewerWebModalTitleType = ShoppingLiveViewerWebModalTitleType.WebCartType()
}
