/*
 * Keeps the snapshot given at construction as the old state; invoking with a new snapshot reports
 * both to onTimelineChanged, old first.
 */
package com.naver.prismplayer.analytics

class TimelineChangedRef(private val oldSnapshot: EventSnippet) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, newSnapshot: EventSnippet) {
        dispatchTimelineChanged(listener, newSnapshot)
    }

    fun dispatchTimelineChanged(listener: AnalyticsListener, newSnapshot: EventSnippet) {
        listener.onTimelineChanged(oldSnapshot, newSnapshot)
    }
}
