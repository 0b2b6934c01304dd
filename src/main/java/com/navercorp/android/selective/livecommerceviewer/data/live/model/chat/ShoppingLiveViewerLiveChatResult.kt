package com.navercorp.android.selective.livecommerceviewer.data.live.model.chat

/**
 * One comment of a live (or, with createdAtMilli as its position in the video, of a replay).
 */
data class ShoppingLiveViewerLiveChatResult(
    val commentNo: Long? = null,
    val createdAtMilli: Long? = null,
    val contents: String? = null,
    val commentType: String? = null,
    val userId: String? = null,
    val userNickName: String? = null
) {
    /** Written by the viewer whose user id is given. */
    fun isMyComment(userId: String?): Boolean = !userId.isNullOrEmpty() && this.userId == userId
}
