package com.navercorp.android.selective.livecommerceviewer.data.common.model.contents

/**
 * A recommended short clip in the contents drawer: thumbnail, title, channel, views, where it links and why it
 * was recommended.
 */
data class ShoppingLiveViewerRecommendShortClipResult(
    val shortclipId: Long? = null,
    val title: String? = null,
    val standByImageUrl: String? = null,
    val channelName: String? = null,
    val channelImageUrl: String? = null,
    val viewerCount: Long? = null,
    val linkUrl: String? = null,
    val recommendReason: String? = null,
)
