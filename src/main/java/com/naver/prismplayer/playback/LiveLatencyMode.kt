/*
 * Read when a live media loads, so a change affects the next load.
 */
package com.naver.prismplayer.playback

/**
 * Latency mode of a live playback: as close to the live edge as the stream allows, or a reduced
 * latency with more buffer.
 */
enum class LiveLatencyMode {
    LOW_LATENCY,
    REDUCED_LATENCY
}
