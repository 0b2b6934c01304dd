/*
 * Estimates a video's resolution tier from its dimensions or, failing that, its bitrate. A shared
 * table links reference bitrates to tiers in both directions, and dimensions are snapped to a
 * standard height by the smaller side.
 */
package com.naver.prismplayer.core.track

import com.naver.prismplayer.util.normalized
import kotlin.math.abs
import kotlin.math.min

// Reference bitrate (bps) paired with its standard resolution
private val RESOLUTION_MAP = listOf(
    4192000L to 1080,
    2692000L to 720,
    1628000L to 480,
    496000L to 360,
    164000L to 144)

internal fun VideoTrack2.asVideoQuality(): VideoQuality =
    this as? VideoQuality ?: VideoQuality(id, width, displayName, bitrate.normalized, codecs, mimeType, extras)

/**
 * Ties go to the earlier, higher entry: 600 is 120 from both 720 and 480, so the result is
 * 2692000.
 */
fun getBitrateForResolution(resolution: Int): Long = RESOLUTION_MAP.minBy {
    abs(it.second - resolution)
}!!.first

internal fun getResolution(width: Int, height: Int, bitrate: Int): Int {
    return when {
        // Positive dimensions win over bitrate; 1920x1080 snaps to 1080, while a bitrate of -1
        // yields -1.
        min(width, height) > 0 -> snapToStandardResolution(min(width, height))
        bitrate != -1 -> getResolutionForBitrate(bitrate.toLong())
        else -> -1
    }
}

fun getResolutionForBitrate(bitrate: Long): Int = RESOLUTION_MAP.minBy {
    abs(it.first - bitrate)
}!!.second

// Maps a resolution to the standard one sharing its hundreds digit; others are returned unchanged
internal fun snapToStandardResolution(resolution: Int): Int {
    // Integer division drops the remainder, so 750 becomes 7 and then 720.
    return when (resolution / 100) {
        1 -> 144
        2 -> 270
        3 -> 360
        4 -> 480
        5 -> 576
        7 -> 720
        10 -> 1080
        14 -> 1440
        21 -> 2160
        31 -> 3240
        43 -> 4320
        else -> resolution
    }
}

/**
 * Returns null instead of -1 when either side is zero or negative.
 */
internal fun toStandardResolutionOrNull(videoWidth: Int, videoHeight: Int): Int? {
    return if (videoWidth > 0 && videoHeight > 0) {
        snapToStandardResolution(minOf(videoWidth, videoHeight))
    } else {
        null
    }
}
