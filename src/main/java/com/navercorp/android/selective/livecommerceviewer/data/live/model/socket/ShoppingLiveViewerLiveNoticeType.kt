/*
 * ShoppingLiveViewerSessionIoNoticeResult carries one of these five kinds as its noticeType.
 */
package com.navercorp.android.selective.livecommerceviewer.data.live.model.socket

/**
 * Kinds of live notice: a notice line in the chat, the notice pinned over the chat, and the
 * heads-up layers (a pop-up notice, a notice shown once, a maintenance notice).
 */
enum class ShoppingLiveViewerLiveNoticeType {
    CHAT,
    FIXED_CHAT,
    LAYER,
    SINGLE_USE,
    MAINTENANCE
}
