package com.navercorp.android.selective.livecommerceviewer.data.live.model

/**
 * The group as the live session pushes it: the next broadcast on air after the current one.
 */
data class ShoppingLiveViewerSocketGroupLiveInfoResult(
    val broadcastGroupId: Long? = null,
    val nextBroadcastId: Long? = null
)
