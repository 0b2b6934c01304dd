/*
 * Sends a page-view request for the replay view model's live through its repository, using the
 * view model's request info and the SDK's viewer service id.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager

internal suspend fun ShoppingLiveViewerReplayViewModel.requestPvCoroutine(
    statUniqueId: String,
    status: String,
) {
    // A null from or srk is sent as an empty string and a null event flag as false, so these
    // arguments reach the repository as non-null values.
    repository.requestPv(
        liveId = liveId,
        from = viewerRequestInfo.from ?: "",
        replay = viewerRequestInfo.isReplay(),
        srk = viewerRequestInfo.srk ?: "",
        statUniqueId = statUniqueId,
        status = status,
        viewerServiceId = ShoppingLiveViewerSdkConfigsManager.getViewerServiceId(),
        eventBroadcast = viewerRequestInfo.isEventViewer ?: false
    )
}
