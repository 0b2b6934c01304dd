/*
 * Tells the overlay PIP window how its status layer looks, with the stop-player and refresh-button
 * states derived from the two visibility flags.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.overlaypip

/**
 * The status layer of the overlay PIP window: its message (null keeps the one shown), whether it
 * shows, and whether it tells of a broadcast error (the refresh button shows then). While the layer
 * shows, the window's player is stopped under it.
 */
data class ShoppingLiveViewerOverlayPipLiveStatusViewInfo(
    val text: String?,
    val isVisible: Boolean,
    val isLiveErrorVisible: Boolean = false,
) {
    val isStopPlayer: Boolean
        get() = isVisible

    val isRefreshVisible: Boolean
        get() = isLiveErrorVisible
}
