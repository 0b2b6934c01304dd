package com.navercorp.android.selective.livecommerceviewer.data.live.model

/**
 * GET v1/broadcast/{id}/share-rebate-url: the viewer's own share link of the broadcast.
 */
data class ShoppingLiveViewerShareUrlResult(
    val shareUrl: String? = null
)
