package com.naver.prismplayer.player.quality

/**
 * A selectable video quality of the playing media (id, resolution, bitrate, size).
 */
typealias VideoTrack = com.naver.prismplayer.core.track.VideoTrack2
