package com.naver.prismplayer.playback.track

import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.core.track.TextTrack
import com.naver.prismplayer.core.track.Track
import com.naver.prismplayer.core.track.VideoTrack2

/** The player's track type of [track]: 0 video, 1 audio, 2 text, -1 other. */
fun trackType(track: Track): Int = when (track) {
    is VideoTrack2 -> 0
    is AudioTrack -> 1
    is TextTrack -> 2
    else -> -1
}
