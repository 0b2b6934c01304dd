/*
 * Drives the live viewer's polling. Each checkPolling, triggered by the base class's updates and
 * network callbacks, stops every timer while offline, while the page is not selected or while a
 * viewer error is set. Otherwise it runs the base checks plus a chat check. Chat polling runs only
 * for a live request in polling mode whose broadcast status allows it. Each full pass also fires
 * group-count and group-info callbacks at once.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.polling

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParamsHolder
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackHelper

/**
 * 라이브 정보, 그룹 정보, 채팅 폴링을 관리하는 polling manager 이다.
 */
internal class ShoppingLiveViewerPollingManager(
    viewerRequestInfo: ShoppingLiveViewerRequestInfo?,
    liveExtraRequestParamsHolder: ShoppingLiveExtraRequestParamsHolder?,
) : BaseShoppingLivePollingManager(viewerRequestInfo, liveExtraRequestParamsHolder, TAG) {
    ///////////////////////////////////////////////////////////////////////////
    // Private Functions
    ///////////////////////////////////////////////////////////////////////////
    //checkPolling 에 따른 채팅 Polling 실행
    private fun checkChatPolling() {
        // A request that is not a live one never polls chat.
        if (getViewerRequestInfo()?.isLive().isNullOrFalse()) {
            Logger.d(
                TAG, "[$TAG]::checkChatPolling::" + getViewerRequestInfo()?.liveId + ":: ==> is not Live, STOP"
            )
            stopPolling(PollingType.LIVE_CHAT)
            return
        }
        // pollingMode is set by updatePolling in the base class; once forced, it stays true until
        // the server sends a polling value.
        if (!isPollingMode()) {
            Logger.d(TAG, "[" + TAG + "]::checkChatPolling::" + getViewerRequestInfo()?.liveId + " ==> isPollingMode:false:STOP")
            stopPolling(PollingType.LIVE_CHAT)
            return
        }
        // With no live info or no status yet, this block is skipped and the chat timer is left as
        // it was, neither started nor stopped.
        getLiveInfoResult()?.status?.run {
            if (this.isStopChatPolling()) {
                Logger.d(
                    TAG,
                    "[" + TAG + "]::checkChatPolling::" + getViewerRequestInfo()?.liveId + " ==> isPollingMode:true. status:" + getLiveInfoResult()?.status + ":STOP"
                )
                stopPolling(PollingType.LIVE_CHAT)
                return
            }
            Logger.d(TAG, "[" + TAG + "]::checkChatPolling::" + getViewerRequestInfo()?.liveId + " ==> isPollingMode:true:START")
            // No interval is passed, so defaultIntervalOf uses the server's comment interval when
            // it is positive, else 3000 ms; for example, a comment interval of 0 falls back to
            // 3000.
            startPolling(PollingType.LIVE_CHAT)
        }
    }

    override fun checkPolling() {
        Logger.d(
            TAG,
            "[ShoppingLiveViewerPollingManager]::checkPolling ==> isOffline:" + NetworkCallbackHelper.isOffLine() + " isLive:" + getViewerRequestInfo()?.isLive() + ", onPageSelected:" + isPageSelected() + ", isBlind:" + getLiveInfoResult()?.isLiveBlind + " ################"
        )
        //인터넷이 끊어졌으면 로컬의 타이머를 해제처리한다.
        if (NetworkCallbackHelper.isOffLine()) {
            releasePolling()
            return
        }
        if (!isPageSelected()) {
            Logger.d(TAG, "[ShoppingLiveViewerPollingManager]::checkPolling ==> releasePolling is not selected")
            releasePolling()
            return
        }
        // Any viewer error halts all polling until updateViewerError is called with null.
        if (getViewerError() != null) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG, "ShoppingLiveViewerPollingManager > checkPolling > releasePolling message : " + getViewerError()?.name
            )
            releasePolling()
            return
        }
        checkLiveInfoPolling()
        checkLiveExtraPolling()
        checkLiveExtraLongPolling()
        checkLiveExtraNoStatusPolling()
        checkGroupLivePolling()
        checkChatCountPolling()
        checkChatPolling()
        // These callbacks fire on every full pass, apart from their timers and even when the
        // broadcast has no group id.
        requestPolling(PollingType.LIVE_GROUP_COUNT)
        requestPolling(PollingType.LIVE_GROUP_INFO)
    }

    companion object {
        private val TAG = ShoppingLiveViewerPollingManager::class.java.simpleName
    }
}
