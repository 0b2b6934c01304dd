/*
 * Shows one viewer chat message as a list row. The item holds the chat result and a user id;
 * onCreateViewHolder binds the inflated layout, and onBindViewHolder fills its chat text view. The
 * row's id comes from the chat's comment number.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat

import android.view.View

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerLiveChatResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.makeChat
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveUserChatShoppingBinding
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getDimension
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setTextSizePixel
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

/**
 * As a data class, equality and hashCode cover result, userId and the onLongClick lambda, and the
 * lambda is compared by reference.
 */
data class ShoppingLiveViewerUserChatItem(
    val result: ShoppingLiveViewerLiveChatResult,
    val userId: String,
    override val onLongClick: ((item: ShoppingLiveViewerItem<*>) -> Boolean)?,
) : ShoppingLiveViewerItem<ViewholderShoppingLiveUserChatShoppingBinding>(
    R.layout.viewholder_shopping_live_user_chat_shopping,
    onLongClick = onLongClick,
), IShoppingLiveViewerChatItem {

    /**
     * A null commentNo falls back to 0, so every chat without a number shares id 0.
     */
    override val id: Long = result.commentNo ?: 0L

    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveUserChatShoppingBinding,
        position: Int,
    ) = with(binding.chatTextView) {
        // Set on every bind, together with the text and size below, so a recycled view never keeps
        // another row's settings.
        transformationMethod = WordBreakTransformationMethod
        // The text is rebuilt from the result and userId each time the row is bound.
        text = result.makeChat(context, userId)
        // The size is read from a dimension resource in pixels and applied as a pixel size.
        setTextSizePixel(context.getDimension(R.dimen.shopping_live_viewer_chat_text_size))
    }

    override fun onCreateViewHolder(
        view: View,
        viewType: Int,
    ): ViewholderShoppingLiveUserChatShoppingBinding {
        return ViewholderShoppingLiveUserChatShoppingBinding.bind(view)
    }
}
