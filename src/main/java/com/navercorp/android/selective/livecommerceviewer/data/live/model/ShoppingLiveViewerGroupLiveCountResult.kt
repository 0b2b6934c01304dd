package com.navercorp.android.selective.livecommerceviewer.data.live.model

/**
 * GET v1/broadcast-group/{id}/counts: viewers and likes summed over every broadcast of the group.
 */
data class ShoppingLiveViewerGroupLiveCountResult(
    val broadcastGroupId: Long? = null,
    val groupViewerCount: Long? = null,
    val groupLikeCount: Long? = null
)
