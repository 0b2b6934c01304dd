/*
 * Carries one bandwidth estimate and hands it, with the snapshot passed in, to
 * onBandwidthEstimate.
 */
package com.naver.prismplayer.analytics

internal class BandwidthEstimateNotifier(
    private val bandwidth: Long
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onBandwidthEstimate(snapshot, bandwidth)
    }
}
