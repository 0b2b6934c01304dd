package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Attributes of the external service the viewer runs for: its type (e.g. AD_NETWORK), its name
 * and how its users sign in (NAVER, EXTERNAL or NONE).
 */
data class ShoppingLiveServiceAttributeResult(
    val externalServiceType: String? = null,
    val externalServiceName: String? = null,
    val authAccountType: String? = null
)
