package com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus

/**
 * One broadcast (live or replay) recommended by the popup shown on leaving a live or replay.
 */
data class ShoppingLiveViewerRecommendPopupResult(
    val broadcastId: Long?,
    val title: String?,
    val status: ShoppingLiveStatus?,
    val viewerCount: Long?,
    val imageUrl: String?,
    val linkUrl: String?,
    val recommendReason: String?,
)
