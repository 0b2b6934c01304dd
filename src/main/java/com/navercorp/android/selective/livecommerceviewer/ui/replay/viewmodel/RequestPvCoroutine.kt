package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager

/**
 * The channel name is passed on as statUniqueId.
 */
internal suspend fun ShoppingLiveViewerReplayViewModel.requestPvCoroutine(
    channelName: String,
    avatarImageUrl: String,
) {
    // A null from is sent as an empty string and a null isEventViewer as false, so the request
    // never carries either as null.
    shoppingLiveViewerReplayRepository.requestPv(
        liveId = liveId,
        from = startParams.from ?: "",
        isReplay = startParams.isReplay,
        srk = startParams.srk,
        statUniqueId = channelName,
        avatarImageUrl = avatarImageUrl,
        viewerServiceId = ShoppingLiveViewerSdkConfigsManager.getViewerServiceId(),
        isEventBroadcast = startParams.isEventViewer ?: false
    )
}
