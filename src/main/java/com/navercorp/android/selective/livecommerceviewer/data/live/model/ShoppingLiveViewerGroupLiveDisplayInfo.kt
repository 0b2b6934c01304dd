package com.navercorp.android.selective.livecommerceviewer.data.live.model

/**
 * What the group-live view shows: the group's title, the page its tap opens, and the likes and
 * viewers summed over the group's broadcasts.
 */
data class ShoppingLiveViewerGroupLiveDisplayInfo(
    val title: String,
    val linkUrl: String,
    val likeCount: Long,
    val viewCount: Long
)
