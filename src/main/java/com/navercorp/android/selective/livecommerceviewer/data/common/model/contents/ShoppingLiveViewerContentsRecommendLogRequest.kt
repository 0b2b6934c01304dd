package com.navercorp.android.selective.livecommerceviewer.data.common.model.contents

/**
 * One recommend-log event sent to the recommend-log collector (ShoppingLiveViewerGroostarRepository): where it
 * happened (pageType), what was done (actionType), the recommendation it came from (id) and the item acted on.
 */
data class ShoppingLiveViewerContentsRecommendLogRequest(
    val pageType: String?,
    val actionType: String?,
    val id: String?,
    val modelType: String?,
    val itemType: String?,
    val itemModelType: String?,
    val itemId: String?,
)
