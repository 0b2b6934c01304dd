/*
 * Turns server chat results into what the chat list shows: adapter items, and for each message one
 * styled line of text. Both take the viewer's userId to pick out the viewer's own messages.
 */
package com.navercorp.android.selective.livecommerceviewer.data.live.model.chat

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan

import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat.ShoppingLiveViewerUserChatItem

/**
 * A null list gives an empty list. Every item gets the same userId and long-click handler.
 */
internal fun List<ShoppingLiveViewerLiveChatResult>?.convertToShoppingLiveViewerItems(
    userId: String,
    onLongClick: (ShoppingLiveViewerItem<*>) -> Boolean,
) =
    this?.map { result ->
        ShoppingLiveViewerUserChatItem(
            result = result,
            userId = userId,
            onLongClick = onLongClick,
        )
    } ?: emptyList()

/**
 * One chat line: the writer's nickname in bold, then the message. The viewer's own messages and
 * questions carry a mark before the nickname.
 */
internal fun ShoppingLiveViewerLiveChatResult.makeChat(context: Context, userId: String): CharSequence {
    val nickname = userNickName.orEmpty()
    // A question gets "Q. " even when the viewer wrote it, because that branch is checked first. A
    // null writer id never matches the viewer.
    val mark = when {
        commentType == ShoppingLiveCommentType.TYPE_QUESTION -> "Q. "
        this.userId != null && this.userId == userId -> "\u2022 "
        else -> ""
    }
    return SpannableStringBuilder(mark).apply {
        // Bold covers only the nickname. With mark "Q. " and nickname "abc", start is 3 and the
        // span runs from 3 to 6, so the two spaces and the message stay plain.
        val start = length
        append(nickname)
        setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        append("  ")
        append(contents.orEmpty())
    }
}
