package com.navercorp.android.selective.livecommerceviewer.data.live.model.socket

/**
 * A notice of a live (a chat notice or the fixed one), from the extras or pushed in the session.
 */
data class ShoppingLiveViewerSessionIoNoticeResult(
    val id: Long? = null,
    val noticeType: String? = null,
    val message: String? = null,
    val createdAtMilli: Long? = null
)
