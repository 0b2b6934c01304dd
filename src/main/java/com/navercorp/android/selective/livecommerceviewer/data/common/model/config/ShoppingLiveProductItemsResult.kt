package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Product list settings.
 */
data class ShoppingLiveProductItemsResult(
    val itemCount: Boolean? = null,
    val webinar: Boolean? = null,
    val productHistory: Boolean? = null,
    val cart: Boolean? = null,
    val coupon: Boolean? = null,
    val externalProductDetail: ShoppingLiveLoginTypeUseFeatureResult? = null
)
