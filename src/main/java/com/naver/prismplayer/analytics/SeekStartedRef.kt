/*
 * Captures a seek position at construction and, when invoked, passes it with the snapshot to the
 * one-position onSeekStarted.
 */
package com.naver.prismplayer.analytics

class SeekStartedRef(private val position: Long) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        dispatchSeekStarted(listener, snapshot)
    }

    fun dispatchSeekStarted(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onSeekStarted(snapshot, position)
    }
}
