package com.naver.prismplayer.playback

/** How a player chooses its video qualities: none above [peakBitrate] (bit/s; 0 or less: no cap). */
data class VideoTrackPolicy(val peakBitrate: Long = -1L)
