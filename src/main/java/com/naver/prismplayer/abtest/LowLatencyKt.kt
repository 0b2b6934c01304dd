/*
 * Registers an UnstablePlaybackDetector as an analytics listener on this player, built from the
 * given interval, thresholds and callback. The second overload delegates to the first with a
 * callback that sends a fixed warning message. Both overloads return the same player, so calls can
 * be chained.
 */
package com.naver.prismplayer.abtest

import com.naver.prismplayer.PrismMediaSource
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.player.addAnalyticsListener
import com.naver.prismplayer.player.player

/**
 * True when any group of this media source is flagged as low latency.
 */
private val PrismMediaSource.hasLowLatencyStream: Boolean
    get() = groups.any { it.isLowLatency }

fun PrismPlayer.warnOnUnstableLowLatencyPlayback(
    warnInterval: Long = 0,
    bufferingCountThreshold: Int = 0,
    bufferingDurationThreshold: Long = 0L,
    onUnstablePlaybackDetected: (bufferingCount: Int, bufferingDuration: Long) -> Unit
): PrismPlayer = also {
    addAnalyticsListener(
        UnstablePlaybackDetector(
            warnInterval,
            bufferingCountThreshold,
            bufferingDurationThreshold,
            onUnstablePlaybackDetected
        )
    )
}

fun PrismPlayer.warnOnUnstableLowLatencyPlayback(
    warningMessage: String,
    warnInterval: Long = 0,
    bufferingCountThreshold: Int = 0,
    bufferingDurationThreshold: Long = 0L
): PrismPlayer =
    warnOnUnstableLowLatencyPlayback(
        warnInterval,
        bufferingCountThreshold,
        bufferingDurationThreshold
    ) { _, _ ->
        player?.warn(warningMessage)
    }
