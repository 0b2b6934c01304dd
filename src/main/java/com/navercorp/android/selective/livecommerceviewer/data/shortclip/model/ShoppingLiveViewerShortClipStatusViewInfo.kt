/*
 * Pairs the clip status with the message shown over the player, and derives both player stop and
 * view visibility from the status alone.
 */
package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model

/**
 * What the short-clip page shows for its status: the status, and the message shown over the
 * player instead of the video when the clip cannot play (not published yet, closed or restricted).
 */
data class ShoppingLiveViewerShortClipStatusViewInfo(
    val status: ShoppingLiveViewerShortClipStatus?,
    val message: String? = null,
) {
    /** The player stops whenever the clip is not (or no longer) opened. */
    fun isStopPlayer(): Boolean = status != ShoppingLiveViewerShortClipStatus.OPENED

    /**
     * True exactly when the player stops, which includes a null status, since null is not OPENED.
     */
    val isStatusViewVisible: Boolean
        get() = isStopPlayer()
}
