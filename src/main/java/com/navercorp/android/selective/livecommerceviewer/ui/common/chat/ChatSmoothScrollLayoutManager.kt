/*
 * Routes smooth scroll requests on the chat list through a ChatSmoothScroller built with the
 * helper, replacing LinearLayoutManager's default scroller.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.chat

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class ChatSmoothScrollLayoutManager(
    private val rvChat: RecyclerView,
    private val helper: ShoppingLiveViewerChatListViewHelper,
    context: Context
) : LinearLayoutManager(context) {

    /**
     * The passed recyclerView and state are unused; rvChat supplies the context.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) = ChatSmoothScroller(helper, rvChat.context).run {
        targetPosition = position
        startSmoothScroll(this)
    }
}
