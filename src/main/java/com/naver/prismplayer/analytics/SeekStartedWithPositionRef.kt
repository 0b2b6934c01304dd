/*
 * Holds two Long values and, when invoked, passes first then second with the snapshot to the
 * two-argument onSeekStarted overload.
 */
package com.naver.prismplayer.analytics

class SeekStartedWithPositionRef(private val first: Long, private val second: Long) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        dispatchSeekStartedWithPosition(listener, snapshot)
    }

    fun dispatchSeekStartedWithPosition(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onSeekStarted(snapshot, first, second)
    }
}
