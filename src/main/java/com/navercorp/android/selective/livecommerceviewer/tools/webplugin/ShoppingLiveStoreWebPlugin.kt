/*
 * Marks product and category pages on the two store hosts, and gives the web modal a store header
 * that carries the page title, or an empty string when the page has none.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.webplugin

/**
 * 스토어 페이지 (스마트스토어/브랜드스토어의 상품, 카테고리): 페이지 제목과 오른쪽 아이콘을 보여준다.
 */
internal class ShoppingLiveStoreWebPlugin : IWebPlugin {
    override val urlHost: List<String> = listOf("smartstore.naver.com", "brand.naver.com")
    override val urlPath: List<String> = listOf("products", "category")
    override val tag: String = ShoppingLiveStoreWebPlugin::class.java.simpleName

    override fun getHeaderTitleInfo(
        title: String?,
        url: String,
        canGoBack: Boolean
    ): ShoppingLiveViewerWebModalTitleType = ShoppingLiveViewerWebModalTitleType.WebStoreType(title = title.orEmpty())
}
