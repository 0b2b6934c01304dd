package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * GET v1/broadcast/{id}/lounge (and the short clip's): the channel's lounge page, the page to join
 * it, and whether the viewer has joined already.
 */
data class ShoppingLiveLoungeResult(
    val url: String? = null,
    val joinUrl: String? = null,
    val isLoungeRegistered: Boolean? = null
)
