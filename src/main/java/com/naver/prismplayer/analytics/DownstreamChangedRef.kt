package com.naver.prismplayer.analytics

import com.naver.prismplayer.playback.AnalyticsEvent

/**
 * Forwards track, start time and end time from the event in the order onDownstreamChanged declares
 * them.
 */
class DownstreamChangedRef(private val event: AnalyticsEvent.DownstreamChanged) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        dispatchDownstreamChanged(listener, snapshot)
    }

    fun dispatchDownstreamChanged(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onDownstreamChanged(snapshot, event.track, event.startTimeMs, event.endTimeMs)
    }
}
