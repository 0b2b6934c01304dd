/*
 * Binds a dropped-video-frames event to a function that forwards its frame count and elapsed time,
 * in that order, to onDroppedVideoFrames alongside the snapshot.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.playback.AnalyticsEvent

class DroppedVideoFramesRef(private val event: AnalyticsEvent.DroppedVideoFrames) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        dispatchDroppedVideoFrames(listener, snapshot)
    }

    fun dispatchDroppedVideoFrames(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onDroppedVideoFrames(snapshot, event.droppedFrames, event.elapsedMs)
    }
}
