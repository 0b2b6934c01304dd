package com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup

/**
 * Answer of v1/broadcast/{id}/lives/recommend-popup and v1/broadcast/{id}/replays/recommend-popup.
 */
data class ShoppingLiveViewerRecommendPopupListResult(
    val list: List<ShoppingLiveViewerRecommendPopupResult>?,
)
