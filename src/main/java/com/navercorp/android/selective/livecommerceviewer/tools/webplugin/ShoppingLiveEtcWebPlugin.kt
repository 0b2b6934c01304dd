/*
 * Serves as the catch-all plugin: its own isMatchedURL accepts any non-null URL, so its empty host
 * and path lists play no part in matching. It gives the modal a generic header with the page title
 * (empty when null) and the URL.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.webplugin

/**
 * 그 밖의 모든 페이지: 목록의 마지막에 두어 앞의 플러그인이 맞지 않는 URL을 받는다.
 */
internal class ShoppingLiveEtcWebPlugin : IWebPlugin {
    override val urlHost: List<String> = emptyList()
    override val urlPath: List<String> = emptyList()
    override val tag: String = ShoppingLiveEtcWebPlugin::class.java.simpleName

    override fun isMatchedURL(url: String?): Boolean = url != null

    override fun getHeaderTitleInfo(
        title: String?,
        url: String,
        canGoBack: Boolean
    ): ShoppingLiveViewerWebModalTitleType = ShoppingLiveViewerWebModalTitleType.WebEtcType(title = title.orEmpty(), url = url)
}
