package com.navercorp.android.selective.livecommerceviewer.data.replay.model

/**
 * GET v1/broadcast/{id}/reply-comments: the broadcaster's replies to chats of the replay.
 */
data class ShoppingLiveViewerReplyListResult(
    val list: List<ShoppingLiveViewerReplyResult>? = null,
)
