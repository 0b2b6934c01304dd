/*
 * Receives the live session's decoded events from ShoppingLiveSocketManager, one method per event
 * or notice type, with the Gson-parsed data object as the argument. Message events arrive on the
 * main thread. onUpdatePollingModeForce comes both from a pollingMode event and from the manager
 * after its join attempts run out.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.socket

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionDataResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveSessionIoPromotionWinnerDataResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveVideoPlayBackResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerSocketGroupLiveCountResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerSocketGroupLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveReplyChatSocketResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerLiveChatListResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveSessionIoBroadcastResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveSessionIoShareRebateResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveViewerSessionIoNoticeResult

/**
 * 라이브 세션이 보내는 실시간 갱신을 받는 쪽
 *
 * Every callback has an empty default, so a receiver overrides only the updates it shows.
 */
interface ShoppingLiveViewerSocketListener {
    /**
     * ShoppingLiveSocketManager calls this only with a parsed list, once for each chat event that
     * carries data.
     */
    fun onUpdateSocketChatList(result: ShoppingLiveViewerLiveChatListResult?) {}

    /**
     * Both chat-notice callbacks receive the whole parsed notice, chosen by noticeType CHAT or
     * FIXED_CHAT.
     */
    fun onUpdateSocketChatNotice(result: ShoppingLiveViewerSessionIoNoticeResult?) {}

    fun onUpdateSocketFixedNotice(result: ShoppingLiveViewerSessionIoNoticeResult?) {}

    fun onUpdateSocketReplyChat(replyChat: ShoppingLiveReplyChatSocketResult) {}

    /**
     * Receives data.likeCount from a likeCount event. Events without a data object call nothing.
     */
    fun onUpdateSocketLikeCount(likeCount: Long) {}

    fun onUpdateSocketLiveInfoEvent(liveInfo: ShoppingLiveSessionIoBroadcastResult) {}

    /**
     * Null when a playback event arrives without a data object, which the manager still forwards.
     */
    fun onUpdateSocketPlayback(playbackResult: ShoppingLiveVideoPlayBackResult?) {}

    fun onUpdateSocketGroupLiveResult(result: ShoppingLiveViewerSocketGroupLiveInfoResult) {}

    fun onUpdateSocketGroupLiveCountResult(result: ShoppingLiveViewerSocketGroupLiveCountResult) {}

    fun onUpdateSocketPromotion(promotion: ShoppingLivePromotionDataResult?) {}

    fun onUpdateSocketPromotionWinner(promotionResult: ShoppingLiveSessionIoPromotionWinnerDataResult) {}

    fun onUpdateSocketRebateNotice(notice: ShoppingLiveSessionIoShareRebateResult) {}

    /**
     * These three layer callbacks get only the notice's id and message, either of which may be
     * null. They are chosen by noticeType LAYER, SINGLE_USE or MAINTENANCE.
     */
    fun onUpdateSocketPopUpLayerNotice(id: Long?, notice: String?) {}

    fun onUpdateSocketSingleUseLayerNotice(id: Long?, notice: String?) {}

    fun onUpdateSocketMaintenanceLayerNotice(id: Long?, notice: String?) {}

    /** The session is not available (or the server asks for it): the viewer polls instead. */
    fun onUpdatePollingModeForce() {}
}
