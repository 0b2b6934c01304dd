/*
 * Marks the channel home by the same hosts as the bridge page but the "channels" path, and always
 * gives the web modal a channel-home header, whatever the title or back state.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.webplugin

/**
 * 채널 홈 페이지.
 */
internal class ShoppingLiveChannelHomeWebPlugin : IWebPlugin {
    override val urlHost: List<String> = listOf("shoppinglive.naver.com", "liveshop.example")
    override val urlPath: List<String> = listOf("channels")
    override val tag: String = ShoppingLiveChannelHomeWebPlugin::class.java.simpleName

    override fun getHeaderTitleInfo(
        title: String?,
        url: String,
        canGoBack: Boolean
    ): ShoppingLiveViewerWebModalTitleType = ShoppingLiveViewerWebModalTitleType.WebChannelHomeType()
}
