/*
 * A chat-list row for a system message. It binds the message with word breaking and the shared
 * chat text size, keeps the layout's own text colour, and draws its id from a separate descending
 * counter.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat

import android.view.View

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveSystemChatShoppingBinding
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getDimension
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setTextSizePixel
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder
import java.util.concurrent.atomic.AtomicLong

/**
 * 시스템 메시지 한 줄 (방송 상태 안내, 채팅 제한 안내)
 *
 * Like a notice it has no comment number, so it takes its own negative id.
 */
class ShoppingLiveViewerSystemChatItem(
    val message: String,
) : ShoppingLiveViewerItem<ViewholderShoppingLiveSystemChatShoppingBinding>(R.layout.a4),
    IShoppingLiveViewerChatItem {

    override val id: Long = nextId.decrementAndGet()

    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveSystemChatShoppingBinding,
        position: Int,
    ) = with(binding.chatTextView) {
        transformationMethod = WordBreakTransformationMethod
        text = message
        setTextSizePixel(context.getDimension(R.dimen.shopping_live_viewer_chat_text_size))
    }

    override fun onCreateViewHolder(
        view: View,
        viewType: Int,
    ): ViewholderShoppingLiveSystemChatShoppingBinding {
        return ViewholderShoppingLiveSystemChatShoppingBinding.bind(view)
    }

    companion object {
        /**
         * Starting at Long.MIN_VALUE / 2 puts system ids far below the notice ids, which count
         * down from -1, so each kind has about 4.6e18 ids before the ranges meet. The first system
         * id is Long.MIN_VALUE / 2 - 1.
         */
        private val nextId = AtomicLong(Long.MIN_VALUE / 2)
    }
}
