/*
 * Decides, for replay, whether the polling in BaseShoppingLivePollingManager should run.
 * checkPolling tests its guards in a fixed order: offline network, then an unselected page, then a
 * recorded viewer error. The first guard that matches releases polling and returns early.
 * startPolling is reached only when all three pass. The isLive and isLiveBlind values appear only
 * in the debug log and take no part in the decision.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.polling

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParamsHolder
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackHelper

internal class ShoppingLiveViewerReplayPollingManager(
    viewerRequestInfo: ShoppingLiveViewerRequestInfo?,
    liveExtraRequestParamsHolder: ShoppingLiveExtraRequestParamsHolder?
) : BaseShoppingLivePollingManager(viewerRequestInfo, liveExtraRequestParamsHolder) {
    override fun checkPolling() {
        Logger.d(
            TAG,
            "[" + TAG + "]::checkPolling ==> isOffline:" + NetworkCallbackHelper.isOffLine() +
                    ", isLive:" + getViewerRequestInfo()?.isLive() +
                    ", onPageSelected:" + isPageSelected() +
                    ", isBlind:" + getLiveInfoResult()?.isLiveBlind +
                    " ################"
        )
        // Offline is tested first, so a lost network releases polling even while the page is
        // selected.
        if (NetworkCallbackHelper.isOffLine()) {
            releasePolling()
            return
        }

        if (!isPageSelected()) {
            Logger.d(TAG, "[$TAG]::checkPolling ==> releasePolling is not selected")
            releasePolling()
            return
        }

        // Only the error case is also reported through the Nelo logger, using the error's name.
        if (getViewerError() != null) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG, TAG + " > checkPolling > releasePolling message : " + getViewerError()?.name
            )
            releasePolling()
            return
        }

        startPolling()
    }

    companion object {
        private val TAG: String = ShoppingLiveViewerReplayPollingManager::class.java.simpleName
    }
}
