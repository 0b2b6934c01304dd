/*
 * Three fixed choices; SPEED_150 carries 150, one and a half times normal.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer

/**
 * Replay playback speeds, in percent of normal speed as the player reports and takes them.
 */
enum class ShoppingLiveViewerPlaybackSpeed(val speed: Int) {
    SPEED_100(100),
    SPEED_150(150),
    SPEED_200(200)
}
