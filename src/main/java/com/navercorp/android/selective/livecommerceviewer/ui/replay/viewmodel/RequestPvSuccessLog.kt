/*
 * Writes an info-level log after a successful page-view request. It lists the same request fields
 * as the failure log in onRequestPvError, but has no error section.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

/**
 * Takes the view model as a plain parameter instead of an extension receiver. The logged status is
 * liveStatusValue's name, so it is null when that value is null.
 */
internal fun logRequestPvSuccess(
    model: ShoppingLiveViewerReplayViewModel,
    statUniqueId: String
) {
    ShoppingLiveViewerLogger.iWithNelo(
        tag = ShoppingLiveViewerReplayViewModel.TAG,
        message = "API 응답(성공) : v1/broadcast/{id}/events/view 데이터확인" +
                " - ${ShoppingLiveViewerReplayViewModel.TAG} > requestPv() : \n" +
                "(1) 요청데이터 : liveId:${model.liveId} > from:${model.viewerRequestInfo.from} > " +
                "replay:${model.viewerRequestInfo.isReplay()} > srk:${model.viewerRequestInfo.srk} > " +
                "statUniqueId:$statUniqueId > status:${model.liveStatusValue?.name} > " +
                "viewerServiceId:${ShoppingLiveViewerSdkConfigsManager.getViewerServiceId()} > " +
                "eventBroadcast:${model.viewerRequestInfo.isEventViewer ?: false}      \n"
    )
}
