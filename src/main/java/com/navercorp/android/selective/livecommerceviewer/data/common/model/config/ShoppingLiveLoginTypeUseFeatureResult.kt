package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * A feature that can be switched on or off and may need a login ("login") or none ("none").
 */
data class ShoppingLiveLoginTypeUseFeatureResult(
    val use: Boolean? = null,
    val loginType: String? = null
)
