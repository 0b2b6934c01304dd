package com.naver.prismplayer.analytics

import com.naver.prismplayer.playback.AnalyticsEvent

/**
 * Forwards the event's position and pumping value together with the caller's snapshot.
 */
class PumpingDetectedRef(private val event: AnalyticsEvent.PumpingDetected) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        dispatchPumpingDetected(listener, snapshot)
    }

    fun dispatchPumpingDetected(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onPumpingDetected(snapshot, event.position, event.pumpingValue)
    }
}
