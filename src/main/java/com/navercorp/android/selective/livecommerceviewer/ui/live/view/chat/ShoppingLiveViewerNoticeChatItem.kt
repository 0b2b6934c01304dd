/*
 * A chat-list row for a notice. It binds the message, its colour and the shared chat text size
 * into the notice layout with word breaking, and takes a new id from a counter shared by all
 * notice items.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat

import android.view.View
import androidx.annotation.ColorInt

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveNoticeChatBinding
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getDimension
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setTextSizePixel
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder
import java.util.concurrent.atomic.AtomicLong

/**
 * 채팅 목록에 끼워 넣는 공지 한 줄 (채팅 공지, 리워드 안내)
 *
 * A notice has no comment number, so each item takes its own negative id; ids of user chats
 * (comment numbers) never meet it.
 */
class ShoppingLiveViewerNoticeChatItem(
    val message: String,
    @ColorInt val textColor: Int,
) : ShoppingLiveViewerItem<ViewholderShoppingLiveNoticeChatBinding>(R.layout.Z3),
    IShoppingLiveViewerChatItem {

    /**
     * The counter starts at 0 and is decremented before each use, so ids go -1, -2, -3 and so on.
     * Because the counter is atomic, ids stay distinct even when items are created on different
     * threads.
     */
    override val id: Long = nextId.decrementAndGet()

    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveNoticeChatBinding,
        position: Int,
    ) = with(binding.chatTextView) {
        transformationMethod = WordBreakTransformationMethod
        text = message
        setTextColor(textColor)
        // The text size is applied on every bind, read in pixels from the dimension resource.
        setTextSizePixel(context.getDimension(R.dimen.shopping_live_viewer_chat_text_size))
    }

    override fun onCreateViewHolder(
        view: View,
        viewType: Int,
    ): ViewholderShoppingLiveNoticeChatBinding {
        return ViewholderShoppingLiveNoticeChatBinding.bind(view)
    }

    companion object {
        private val nextId = AtomicLong(0L)
    }
}
