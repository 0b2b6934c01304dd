package com.navercorp.android.selective.livecommerceviewer.data.live.model.chat

/**
 * A reply of the broadcaster to a viewer's chat, as the realtime channel delivers it: the reply,
 * the chat it answers and that chat's writer.
 */
data class ShoppingLiveReplyChatSocketResult(
    val commentNo: Long? = null,
    val message: String? = null,
    val commentNickname: String? = null,
    /** id of the viewer whose chat is answered */
    val commentIdNo: String? = null,
    val commentMessage: String? = null,
    val createdAtMilli: Long? = null
)
