package com.navercorp.android.selective.livecommerceviewer.data.common.model.overlaypip

/**
 * The message the short-clip overlay PIP window shows in place of its player (a clip not ready or
 * not available), and whether it shows.
 */
data class ShoppingLiveViewerOverlayPipNonePlayerViewInfo(
    val message: String,
    val isVisible: Boolean,
)
