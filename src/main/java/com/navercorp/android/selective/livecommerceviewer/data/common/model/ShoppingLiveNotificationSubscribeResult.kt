package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * POST v1/notifications/subscribe: the viewer service's notification subscription as the server
 * stored it.
 */
data class ShoppingLiveNotificationSubscribeResult(
    val subscribed: Boolean? = null,
    val nightPushAccepted: Boolean? = null,
    val viewerServiceId: String? = null
)
