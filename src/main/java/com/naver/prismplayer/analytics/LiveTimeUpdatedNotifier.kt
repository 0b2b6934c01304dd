/*
 * Captures a live time and a base time and passes both unchanged, in that order, to
 * onLiveTimeUpdated.
 */
package com.naver.prismplayer.analytics

internal class LiveTimeUpdatedNotifier(
    private val liveTime: Long,
    private val baseTime: Long
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onLiveTimeUpdated(snapshot, liveTime, baseTime)
    }
}
