package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model

/**
 * GET v1/shortclip/{id}/counts: the clip's like and view counts.
 */
data class ShoppingLiveViewerShortClipCountResult(
    val shortclipId: Long? = null,
    val likeCount: Long? = null,
    val viewCount: Long? = null,
)
