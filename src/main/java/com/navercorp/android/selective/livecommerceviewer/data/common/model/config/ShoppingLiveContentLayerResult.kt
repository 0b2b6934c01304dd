package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Content layer settings.
 */
data class ShoppingLiveContentLayerResult(
    val adProductWebLink: ShoppingLiveUseFeatureResult? = null,
    val useTitleMultiline: ShoppingLiveUseFeatureResult? = null,
    val right: ShoppingLiveUseFeatureResult? = null,
    val close: ShoppingLiveUseFeatureResult? = null
)
