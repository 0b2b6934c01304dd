package com.navercorp.android.selective.livecommerceviewer.data.replay.model

/**
 * A notice of a replay (chat notice or fixed notice), shown from createdAtMilli (milliseconds
 * into the video) on.
 */
data class ShoppingLiveViewerReplayNoticeResult(
    val id: Long? = null,
    val noticeType: String? = null,
    val message: String? = null,
    val createdAtMilli: Long? = null,
)
