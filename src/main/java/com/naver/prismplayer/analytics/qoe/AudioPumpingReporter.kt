/*
 * Forwards a stored float to audioPumpingDetection, truncated by toLong, so 2.7 becomes 2.
 */
package com.naver.prismplayer.analytics.qoe

/**
 * Reports audio pumping.
 */
internal class AudioPumpingReporter(private val detection: Float) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.audioPumpingDetection(detection.toLong())
    }
}
