package com.navercorp.android.selective.livecommerceviewer.data.common.model.like

/**
 * POST v1/broadcast/{id}/like: the broadcast's like count after the viewer's likes were added.
 */
data class ShoppingLiveViewerLikeResult(
    val totalLikeCount: Long? = null,
    val likeCount: Long? = null
)
