package com.navercorp.android.selective.livecommerceviewer.data.replay.model

import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerLiveChatResult

/**
 * GET v1/broadcast/{id}/replays/comments: a page of replay chats, with the creation time and
 * number of the last one (the cursor of the next page) and whether more follow.
 */
data class ShoppingLiveViewerReplayChatListResult(
    val comments: List<ShoppingLiveViewerLiveChatResult>? = null,
    val lastCreatedAtMilli: Long? = null,
    val lastCommentNo: Long? = null,
    val hasNext: Boolean? = null,
)
