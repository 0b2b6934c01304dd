/*
 * Handles a failed page-view request for the replay view model. It first logs the request fields
 * and the error code and message. It then passes the error to doRequestPvForTry with a retry
 * action. That action resets the invokeRequestPvActionOnlyOneHelper and invokes it again with the
 * same statUniqueId.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError

internal fun ShoppingLiveViewerReplayViewModel.onRequestPvError(
    statUniqueId: String,
    error: RetrofitError
) {
    // The status in this log is the view model's liveStatusValue name, not the status string that
    // was sent. The error's cause is attached as the throwable.
    ShoppingLiveViewerLogger.eWithNelo(
        tag = ShoppingLiveViewerReplayViewModel.TAG,
        message = "API 응답(실패) : v1/broadcast/{id}/events/view 데이터확인" +
                " - ${ShoppingLiveViewerReplayViewModel.TAG} > requestPv() : \n" +
                "(1) 요청데이터 : liveId:$liveId > from:${viewerRequestInfo.from} > replay:${viewerRequestInfo.isReplay()} > " +
                "srk:${viewerRequestInfo.srk} > statUniqueId:$statUniqueId > status:${liveStatusValue?.name} > " +
                "viewerServiceId:${ShoppingLiveViewerSdkConfigsManager.getViewerServiceId()} > " +
                "eventBroadcast:${viewerRequestInfo.isEventViewer ?: false}      \n" +
                "(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}",
        throwable = error.cause
    )
    doRequestPvForTry(error = error) {
        // Both calls use safe calls, so nothing happens when the helper is null; init runs before
        // invoke.
        invokeRequestPvActionOnlyOneHelper?.init()
        invokeRequestPvActionOnlyOneHelper?.invoke(statUniqueId)
    }
}
