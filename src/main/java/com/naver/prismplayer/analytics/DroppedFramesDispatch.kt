/*
 * Holds a dropped-frame count and an elapsed time in milliseconds, and reports both with the
 * snapshot to a listener.
 */
package com.naver.prismplayer.analytics

private class DroppedFramesDispatch(private val droppedFrames: Int, private val elapsedMs: Long) :
    Function2<AnalyticsListener, EventSnippet, Unit> {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onDroppedVideoFrames(snapshot, droppedFrames, elapsedMs)
    }
}
