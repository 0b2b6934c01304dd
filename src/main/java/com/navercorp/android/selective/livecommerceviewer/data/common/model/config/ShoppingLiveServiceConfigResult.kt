package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Service settings of the customer (serviceType "naver" for the portal's own services).
 */
data class ShoppingLiveServiceConfigResult(
    val serviceType: String? = null,
    val serviceLogLink: String? = null,
    val watermark: Boolean? = null
)
