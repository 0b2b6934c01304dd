package com.navercorp.android.selective.livecommerceviewer.data.live.model.chat

/**
 * GET v1/broadcast/{id}/recent-comments: the newest comments after the cursor, and the cursor for
 * the next request.
 */
data class ShoppingLiveViewerLiveChatListResult(
    val list: List<ShoppingLiveViewerLiveChatResult>? = null,
    val next: Long? = null
)
