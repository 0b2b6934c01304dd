package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Channel profile settings: whether the channel logo is shown and linked.
 */
data class ShoppingLiveChannelProfileResult(
    val logoImage: Boolean? = null,
    val link: Boolean? = null
)
