package com.naver.prismplayer.analytics

import com.naver.prismplayer.playback.AnalyticsEvent

/**
 * Passes old threshold, new threshold and bitrate estimate in that order; swapping them would
 * misreport the change.
 */
class BandwidthThresholdRef(private val event: AnalyticsEvent.BandwidthThreshold) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        dispatchBandwidthThresholdChanged(listener, snapshot)
    }

    fun dispatchBandwidthThresholdChanged(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onBandwidthThresholdChanged(snapshot, event.oldThreshold, event.newThreshold, event.bitrateEstimate)
    }
}
