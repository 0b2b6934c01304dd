/*
 * Creates a new chat list view model helper on every call, so no helper instance is shared between
 * callers.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import com.navercorp.android.selective.livecommerceviewer.ui.common.chat.ShoppingLiveViewerChatListViewModelHelper

internal object ChatListViewModelHelperLambda : () -> ShoppingLiveViewerChatListViewModelHelper {
    override fun invoke(): ShoppingLiveViewerChatListViewModelHelper {
        return ShoppingLiveViewerChatListViewModelHelper()
    }
}
