package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Swipe settings of one kind of content: on/off, the default sort and the pager type.
 */
data class ShoppingLiveSwipeTypeUseFeatureResult(
    val use: Boolean? = null,
    val `default`: String? = null,
    val liveOnly: String? = null
)
