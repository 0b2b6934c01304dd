package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * A feature of the customer configuration that is switched on or off.
 */
data class ShoppingLiveUseFeatureResult(
    val use: Boolean? = null
)
