/*
 * Chooses the video track closest to a requested resolution and/or bitrate. findTrack scores each
 * track by absolute distance and returns the track itself. findIndex ranks tracks through
 * RankFactory's triples and returns the winner's position in iteration order.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.core.track.VideoTrack2
import kotlin.math.abs

private const val DEFAULT_VIDEO_RESOLUTION = 720

fun Collection<VideoTrack2>.findTrack(resolution: Int, bitrate: Int = 0): VideoTrack2? {
    val validWidth = resolution > 0
    val validBitrate = bitrate > 0
    // A resolution or bitrate of zero or less counts as not requested, so at least one of them
    // must be positive.
    if (isEmpty() || (!validWidth && !validBitrate)) {
        return null
    }

    // Int.MAX_VALUE marks a weight that cannot be compared
    return asSequence()
        .map {
            // A track with a non-positive resolution gets no width score. For example, target 720
            // with tracks 600 and 840 scores both as 120, and the later descending sort picks 840.
            val widthWeight = if (validWidth && it.resolution > 0) {
                abs(resolution - it.resolution)
            } else {
                Int.MAX_VALUE
            }

            val bitrateWeight = if (validBitrate && it.bitrate > 0) {
                abs(bitrate - it.bitrate)
            } else {
                Int.MAX_VALUE
            }

            Triple(it, widthWeight, bitrateWeight)
        }
        // on equal weights the higher resolution, then the higher bitrate wins
        .sortedWith(
            compareBy<Triple<VideoTrack2, Int, Int>>({ it.second }, { it.third })
                .thenByDescending { pair -> if (pair.second != Int.MAX_VALUE) pair.first.resolution else 0 }
                .thenByDescending { pair -> if (pair.third != Int.MAX_VALUE) pair.first.bitrate else 0 }
        )
        .firstOrNull { it.second != Int.MAX_VALUE || it.third != Int.MAX_VALUE }
        ?.run { first }
}

internal fun Collection<VideoTrack2>.findIndex(resolution: Int?, bps: Int?): Int? {
    val sorter = RankFactory.createRankFunction(resolution, bps)
    val compare: Comparator<Triple<Int, Int, Int>> = Comparator { o1, o2 -> compareValues(o1.second, o2.second) }
    val orderBy: Comparator<Triple<Int, Int, Int>> = Comparator { o1, o2 ->
        val compareWeight = compare.compare(o1, o2)
        if (compareWeight == 0) {
            compareValues(o1.third, o2.third)
        } else {
            compareWeight
        }
    }
    // Example: resolutions 480, 720 and 1080 with target resolution 700 and no bitrate rank as
    // 220, 20 and 380, so index 1 is returned.
    return if (isEmpty()) {
        null
    } else {
        this
            .asSequence()
            .mapIndexed { i, track -> sorter(i, track) }
            .sortedWith(orderBy)
            .first().first
    }
}
