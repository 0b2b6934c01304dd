package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Viewer reward (watching reward) settings.
 */
data class ShoppingLiveViewerRewardResult(
    val use: Boolean? = null
)
