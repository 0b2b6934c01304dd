/*
 * Marks product, window-product and catalog pages on the shopping host, and always gives the web
 * modal the shopping header, whatever the title, URL or back state.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.webplugin

/**
 * 쇼핑 상품 페이지.
 */
internal class ShoppingLiveShoppingWebPlugin : IWebPlugin {
    override val urlHost: List<String> = listOf("shopping.naver.com")
    override val urlPath: List<String> = listOf("products", "window-products", "catalog")
    override val tag: String = ShoppingLiveShoppingWebPlugin::class.java.simpleName

    override fun getHeaderTitleInfo(
        title: String?,
        url: String,
        canGoBack: Boolean
    ): ShoppingLiveViewerWebModalTitleType = ShoppingLiveViewerWebModalTitleType.WebShoppingType()
}
