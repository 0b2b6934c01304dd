package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * The init-configuration API's answer: how the viewer's users sign in (the portal's login, the
 * external service's own token, or none), the external service's attributes and the customer
 * configuration.
 */
data class ShoppingLiveInitConfigurationResult(
    val serviceAttribute: ShoppingLiveServiceAttributeResult? = null,
    val customConfig: ShoppingLiveCustomConfigResult? = null,
    val isNaverAuthAccountType: Boolean = false,
    val isExternalAuthAccountType: Boolean = false,
    val isNoneAuthAccountType: Boolean = false,
    val isExternalServiceTypeAdNetwork: Boolean = false
)
