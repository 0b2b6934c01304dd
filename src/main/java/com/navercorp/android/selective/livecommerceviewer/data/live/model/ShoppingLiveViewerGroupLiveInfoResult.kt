package com.navercorp.android.selective.livecommerceviewer.data.live.model

/**
 * GET v1/broadcast-group/{id}: the group's title and page, its counts, its broadcasts and the next
 * one on air after the current broadcast.
 */
data class ShoppingLiveViewerGroupLiveInfoResult(
    val broadcastGroupId: Long? = null,
    val title: String? = null,
    val linkUrl: String? = null,
    val groupViewerCount: Long? = null,
    val groupLikeCount: Long? = null,
    val nextBroadcastId: Long? = null,
    val liveSolutionAvailable: Boolean? = null,
    val broadcasts: List<ShoppingLiveViewerGroupLiveBroadcastResult>? = null
)

/**
 * One broadcast of a group: its id, title and status.
 */
data class ShoppingLiveViewerGroupLiveBroadcastResult(
    val broadcastId: Long? = null,
    val title: String? = null,
    val status: String? = null
)
