/*
 * Captures a time and a rate and passes both, after the snapshot, to onPumpingDetected when
 * invoked.
 */
package com.naver.prismplayer.analytics

internal class PumpingDetectedEvent(private val timeMs: Long,
                           private val rate: Float) : (AnalyticsListener, EventSnippet2) -> Unit {

    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onPumpingDetected(snapshot, timeMs, rate)
    }

}
