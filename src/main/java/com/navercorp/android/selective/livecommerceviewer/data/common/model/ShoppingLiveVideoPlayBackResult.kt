package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * GET v2/broadcast/{id}/play-info and v2/video/hls-url: the play information of a live or a video,
 * a JSON document the player reads as its media source.
 */
data class ShoppingLiveVideoPlayBackResult(
    val playback: String? = null
)
