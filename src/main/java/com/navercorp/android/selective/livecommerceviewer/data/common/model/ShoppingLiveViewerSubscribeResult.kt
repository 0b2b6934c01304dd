package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * GET v1/channels/{channelId}/is-subscribed: whether the viewer follows the channel.
 */
data class ShoppingLiveViewerSubscribeResult(
    val isSubscribe: Boolean? = null,
    val channelId: Long? = null
)
