/*
 * Holds what the player plays. With its defaults, an instance describes a live stream with an
 * empty id, title and playback.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * What the viewer's player plays: the broadcast or clip (id, title), its play info as the API
 * handed it over (a JSON string) and whether it is a live stream.
 */
data class ShoppingLivePlayerInfo(
    val id: String = "",
    val title: String = "",
    val playback: String = "",
    val isLive: Boolean = true,
    val isShortClip: Boolean = false,
) {
    /** The content the player's focus compares to tell whether a running player plays the same thing. */
    val contentId: String
        get() = id

    /**
     * A replay is neither live nor a short clip. For example, isLive false with isShortClip false
     * gives true, while any short clip gives false.
     */
    val isReplay: Boolean
        get() = !isLive && !isShortClip
}
