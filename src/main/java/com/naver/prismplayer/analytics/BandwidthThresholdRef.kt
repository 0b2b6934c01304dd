package com.naver.prismplayer.analytics

import com.naver.prismplayer.playback.AnalyticsEvent

/**
 * Passes bandwidth, current threshold and previous threshold in that order; swapping them would
 * misreport the change.
 */
class BandwidthThresholdRef(private val event: AnalyticsEvent.BandwidthThreshold) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        dispatchBandwidthThresholdChanged(listener, snapshot)
    }

    fun dispatchBandwidthThresholdChanged(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onBandwidthThresholdChanged(snapshot, event.bandwidth, event.threshold, event.previousThreshold)
    }
}
