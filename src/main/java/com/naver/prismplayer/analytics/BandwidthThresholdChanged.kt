/*
 * Captures lower, upper and current bandwidth values and, when invoked, passes them with the given
 * snapshot to onBandwidthThresholdChanged.
 */
package com.naver.prismplayer.analytics

internal class BandwidthThresholdChanged(
    private val lower: Long,
    private val upper: Long,
    private val current: Long
) : (AnalyticsListener, EventSnippet2) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onBandwidthThresholdChanged(snapshot, lower, upper, current)
    }
}
