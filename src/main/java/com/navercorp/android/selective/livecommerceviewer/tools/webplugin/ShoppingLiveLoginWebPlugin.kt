/*
 * Marks the sign-in page by its two hosts and one path. It reuses the generic header: the page
 * title (empty when null) and the URL. The back state does not change that header.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.webplugin

/**
 * 로그인 페이지 (ShoppingLiveSolutionConfigs의 로그인 URL): 모달은 이 페이지가 열리면 전체 높이로 펼친다.
 */
internal class ShoppingLiveLoginWebPlugin : IWebPlugin {
    override val urlHost: List<String> = listOf("nid.naver.com", "login.liveshop.example")
    override val urlPath: List<String> = listOf("nidlogin.login")
    override val tag: String = ShoppingLiveLoginWebPlugin::class.java.simpleName

    override fun getHeaderTitleInfo(
        title: String?,
        url: String,
        canGoBack: Boolean
    ): ShoppingLiveViewerWebModalTitleType = ShoppingLiveViewerWebModalTitleType.WebEtcType(title = title.orEmpty(), url = url)
}
