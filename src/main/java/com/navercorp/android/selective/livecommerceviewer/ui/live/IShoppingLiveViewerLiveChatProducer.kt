/*
 * Adds the chat's write access to the live page's shared state: folding, write mode and the two
 * notice kinds, where null clears a notice.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live

import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveViewerSessionIoNoticeResult

/**
 * The live chat's updates of the live page's state.
 */
interface IShoppingLiveViewerLiveChatProducer : IShoppingLiveViewerLiveDataStore {

    fun updateIsChatFolded(value: Boolean)

    fun updateIsWriteChatMode(value: Boolean)

    fun updateChatNotice(value: ShoppingLiveViewerSessionIoNoticeResult?)

    fun updateFixedNotice(value: ShoppingLiveViewerSessionIoNoticeResult?)
}
