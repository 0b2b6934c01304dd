package com.naver.prismplayer.hls

import com.naver.prismplayer.core.track.Track
import com.naver.prismplayer.hls.model.HlsSegmentInfo

/** One media playlist of an HLS master: its URL, the [track] it carries and its segments' template. */
data class MediaPlaylist @JvmOverloads constructor(
    val url: String,
    val track: Track,
    val type: MediaType = MediaType.VIDEO,
    val version: Int = 3,
    val segmentInfo: HlsSegmentInfo? = null
)
