/*
 * String values for a chat result's commentType, telling plain chat apart from questions.
 */
package com.navercorp.android.selective.livecommerceviewer.data.live.model.chat

internal class ShoppingLiveCommentType {
    companion object {
        const val TYPE_COMMENT = "CHATTING"
        const val TYPE_QUESTION = "QUESTION"
    }
}
