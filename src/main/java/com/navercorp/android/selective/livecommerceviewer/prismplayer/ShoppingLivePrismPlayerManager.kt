package com.navercorp.android.selective.livecommerceviewer.prismplayer

import r.t2.u_2

/**
 * Speeds offered to the viewer, listed slowest first.
 */
internal val playbackSpeedList = u_2.L(
    ShoppingLiveViewerPlaybackSpeed.SPEED_100,
    ShoppingLiveViewerPlaybackSpeed.SPEED_150,
    ShoppingLiveViewerPlaybackSpeed.SPEED_200
)
