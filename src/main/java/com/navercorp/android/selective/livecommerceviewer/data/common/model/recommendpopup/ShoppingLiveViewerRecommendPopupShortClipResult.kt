package com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup

/**
 * One short clip recommended by the popup shown on leaving a short clip.
 */
data class ShoppingLiveViewerRecommendPopupShortClipResult(
    val shortclipId: Long?,
    val title: String?,
    val viewerCount: Long?,
    val imageUrl: String?,
    val linkUrl: String?,
    val recommendReason: String?,
)
