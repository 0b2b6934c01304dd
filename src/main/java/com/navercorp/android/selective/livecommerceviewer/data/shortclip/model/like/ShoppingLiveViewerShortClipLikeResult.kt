package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.like

/**
 * POST v1/shortclip/{id}/like: the clip's like count after the like.
 */
data class ShoppingLiveViewerShortClipLikeResult(
    val shortclipId: Long? = null,
    val likeCount: Long? = null,
)
