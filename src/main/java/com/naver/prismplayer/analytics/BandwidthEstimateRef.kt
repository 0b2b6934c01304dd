/*
 * Wraps a bandwidth-estimate event so that invoking it with a listener and snapshot calls
 * onBandwidthEstimate.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.playback.AnalyticsEvent

class BandwidthEstimateRef(private val event: AnalyticsEvent.BandwidthEstimate) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        dispatchBandwidthEstimate(listener, snapshot)
    }

    fun dispatchBandwidthEstimate(listener: AnalyticsListener, snapshot: EventSnippet) {
        // The bandwidth is read from the stored event on each call, not taken at construction.
        listener.onBandwidthEstimate(snapshot, event.bandwidth)
    }
}
