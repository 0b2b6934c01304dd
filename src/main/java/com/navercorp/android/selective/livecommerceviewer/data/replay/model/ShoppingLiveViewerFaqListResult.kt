package com.navercorp.android.selective.livecommerceviewer.data.replay.model

/**
 * GET v2/broadcast/{id}/faqs: the replay's frequently asked questions.
 */
data class ShoppingLiveViewerFaqListResult(
    val list: List<ShoppingLiveViewerFaqResult>? = null,
)
