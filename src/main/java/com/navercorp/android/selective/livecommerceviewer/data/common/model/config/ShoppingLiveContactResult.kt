package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Contact (inquiry) button settings.
 */
data class ShoppingLiveContactResult(
    val button: ShoppingLiveLoginTypeUseFeatureResult? = null
)
