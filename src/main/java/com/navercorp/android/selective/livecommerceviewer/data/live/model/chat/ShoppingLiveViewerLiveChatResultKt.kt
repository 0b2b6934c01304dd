package com.navercorp.android.selective.livecommerceviewer.data.live.model.chat

import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat.ShoppingLiveViewerUserChatItem

/**
 * A null list yields an empty list, and every item gets the same userId and long-click handler.
 */
internal fun List<ShoppingLiveViewerLiveChatResult>?.convertToShoppingLiveViewerItems(
    userId: String,
    onLongClick: (ShoppingLiveViewerItem<*>) -> Boolean,
) =
    this?.map { result ->
        ShoppingLiveViewerUserChatItem(
            item = result,
            userId = userId,
            onLongClick = onLongClick,
        )
    } ?: emptyList()
