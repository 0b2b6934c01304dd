/*
 * Module-visible; captures a millisecond position and reports it, with the snapshot, to a
 * listener's seek-finished callback.
 */
package com.naver.prismplayer.analytics

internal class SeekFinishedDispatch(private val positionMs: Long) :
    Function2<AnalyticsListener, EventSnippet, Unit> {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) =
        listener.onSeekFinished(snapshot, positionMs)
}
