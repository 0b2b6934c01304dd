package com.navercorp.android.selective.livecommerceviewer.data.live.model

/**
 * Body of a notice the broadcast's manager posts (POST v1/notice): the broadcast, the kind of
 * notice (chat, fixed ...) and its message.
 */
data class ShoppingLiveViewerLiveNoticeCreate(
    val broadcastId: Long,
    val noticeType: String,
    val message: String
)
