/*
 * Marks the bridge page by its host list and the "bridge" path, and gives the web modal a bridge
 * header. The page title, the URL and the back state are not used in choosing the header.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.webplugin

/**
 * 상품 연결(브릿지) 페이지.
 */
internal class ShoppingLiveBridgeWebPlugin : IWebPlugin {
    override val urlHost: List<String> = listOf("shoppinglive.naver.com", "liveshop.example")
    override val urlPath: List<String> = listOf("bridge")
    override val tag: String = ShoppingLiveBridgeWebPlugin::class.java.simpleName

    override fun getHeaderTitleInfo(
        title: String?,
        url: String,
        canGoBack: Boolean
    ): ShoppingLiveViewerWebModalTitleType = ShoppingLiveViewerWebModalTitleType.WebBridgeType()
}
