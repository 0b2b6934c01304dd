package com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat

/**
 * id가 있는 공통 타입
 */
interface IShoppingLiveViewerChatItem {
    /**
     * This id is what the chat list diff uses to match old and new items.
     */
    val id: Long
}
