package com.navercorp.android.selective.livecommerceviewer.prismplayer



/**
 * Speeds offered to the viewer, listed slowest first.
 */
internal val playbackSpeedList = listOf(
    ShoppingLiveViewerPlaybackSpeed.SPEED_100,
    ShoppingLiveViewerPlaybackSpeed.SPEED_150,
    ShoppingLiveViewerPlaybackSpeed.SPEED_200
)
