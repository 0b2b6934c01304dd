package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Log settings: hosts the viewer sends view and event logs to.
 */
data class ShoppingLiveLogResult(
    val viewHost: String? = null,
    val eventHost: String? = null,
    val abLogEnable: Boolean? = null
)
