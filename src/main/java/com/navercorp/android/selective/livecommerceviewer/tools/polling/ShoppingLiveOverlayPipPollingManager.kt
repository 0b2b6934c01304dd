/*
 * Runs the base manager's polling checks only while PIP mode has started and the device is online;
 * otherwise every timer is stopped. changeOverlayPipStatus records the PIP state and re-runs
 * checkPolling, as do the base class's update and network callbacks. Unlike the viewer manager, it
 * ignores page selection, viewer errors and chat polling.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.polling

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParamsHolder
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackHelper

/**
 * PIP 전용 폴링 매니저
 */
internal class ShoppingLiveOverlayPipPollingManager(
    viewerRequestInfo: ShoppingLiveViewerRequestInfo?,
    liveExtraRequestParamsHolder: ShoppingLiveExtraRequestParamsHolder?,
) : BaseShoppingLivePollingManager(
    viewerRequestInfo, liveExtraRequestParamsHolder, TAG
), IShoppingLiveOverlayPipPollingManager {
    ///////////////////////////////////////////////////////////////////////////
    // Private Variables
    ///////////////////////////////////////////////////////////////////////////
    private var isPipStart = false
    ///////////////////////////////////////////////////////////////////////////
    // Public Functions
    ///////////////////////////////////////////////////////////////////////////
    override fun changeOverlayPipStatus(isPipStartMode: Boolean) {
        isPipStart = isPipStartMode
        checkPolling()
    }

    override fun checkPolling() {
        //인터넷이 끊어졌으면 로컬의 타이머를 해제처리한다.
        if (NetworkCallbackHelper.isOffLine()) {
            // Timers are only stopped, not removed from the map, so the next check that gets past
            // these guards starts them again.
            releasePolling()
            return
        }
        Logger.d(TAG, "[$TAG]::checkPolling ==> isLive:" + getViewerRequestInfo()?.isLive())
        //PIP 모드가 시작되지 않았으면 폴링을 해제한다.
        if (!isPipStart) {
            Logger.d(TAG, "[$TAG]::checkPolling ==> isPipStart is false")
            releasePolling()
            return
        }
        checkLiveInfoPolling()
        checkLiveExtraPolling()
        checkLiveExtraLongPolling()
        checkLiveExtraNoStatusPolling()
        checkGroupLivePolling()
        checkChatCountPolling()
        // On every check that gets this far, the listeners get a group-info callback at once,
        // apart from its timer; it fires even when there is no group id.
        requestPolling(PollingType.LIVE_GROUP_INFO)
    }

    companion object {
        private val TAG = ShoppingLiveOverlayPipPollingManager::class.java.simpleName
    }
}
