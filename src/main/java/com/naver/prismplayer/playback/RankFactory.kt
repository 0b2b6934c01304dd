/*
 * Builds a ranking function that turns a track index and a track into a triple of index, primary
 * distance and tie-break key. Sorting by the second element, then the third, puts the closest
 * track first.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.core.track.VideoTrack2
import kotlin.math.abs

object RankFactory {
    fun createRankFunction(
        resolution: Int?,
        bitrate: Int?
    ) = if (resolution != null && bitrate != null) {
        { i: Int, track: VideoTrack2 ->
            Triple(
                i,
                abs(track.resolution - resolution),
                abs(track.bitrate - bitrate)
            )
        }
    } else if (resolution != null) {
        { i: Int, track: VideoTrack2 ->
            Triple(
                i,
                abs(track.resolution - resolution),
                track.bitrate
            )
        }
    } else {
        { i: Int, track: VideoTrack2 ->
            Triple(
                i,
                abs(track.bitrate - bitrate!!),
                track.resolution
            )
        }
    }
}
