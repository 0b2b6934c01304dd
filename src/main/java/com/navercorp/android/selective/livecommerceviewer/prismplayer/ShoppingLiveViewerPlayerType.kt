/*
 * Every value is exactly one of the two types, and the checks let callers branch without comparing
 * constants.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer

/**
 * Which of a viewer page's players is playing: the broadcast's own player, or the standby player (the
 * standby video shown before a live starts).
 */
enum class ShoppingLiveViewerPlayerType {
    DEFAULT_PLAYER,
    STANDBY_PLAYER;

    fun isDefaultPlayer(): Boolean = this == DEFAULT_PLAYER

    fun isStandbyPlayer(): Boolean = this == STANDBY_PLAYER
}
