package com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup

/**
 * Answer of v1/shortclip/{shortclipId}/recommend-popup.
 */
data class ShoppingLiveViewerRecommendPopupShortClipListResult(
    val list: List<ShoppingLiveViewerRecommendPopupShortClipResult>?,
)
