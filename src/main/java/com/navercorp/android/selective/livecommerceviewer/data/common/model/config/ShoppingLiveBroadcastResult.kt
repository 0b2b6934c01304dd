package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Broadcast settings: the on-air viewer statistics and the login they need.
 */
data class ShoppingLiveBroadcastResult(
    val onAir: ShoppingLiveLoginTypeUseFeatureResult? = null
)
