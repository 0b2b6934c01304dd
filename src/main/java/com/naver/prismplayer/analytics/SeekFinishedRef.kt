/*
 * Captures a seek position at construction and, when invoked, reports it with the given snapshot
 * through onSeekFinished.
 */
package com.naver.prismplayer.analytics

class SeekFinishedRef(private val position: Long) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        dispatchSeekFinished(listener, snapshot)
    }

    fun dispatchSeekFinished(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onSeekFinished(snapshot, position)
    }
}
