package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Swipe settings: pdp for live and replay broadcasts, webinar for short clips.
 */
data class ShoppingLiveSwipeResult(
    val pdp: ShoppingLiveSwipeTypeUseFeatureResult? = null,
    val webinar: ShoppingLiveSwipeTypeUseFeatureResult? = null
)
