package com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup

/**
 * A recommend-log event of the recommend popup, sent like the contents drawer's
 * (ShoppingLiveViewerContentsRecommendLogRequest) to the same collector.
 */
data class ShoppingLiveViewerRecommendPopupRecommendLogRequest(
    val pageType: String?,
    val actionType: String?,
    val id: String?,
    val modelType: String?,
    val itemType: String?,
    val itemModelType: String?,
    val itemId: String?,
)
