/*
 * Singleton adapter that forwards only the snapshot to onVideoSizeChanged; it carries no size data
 * of its own.
 */
package com.naver.prismplayer.analytics

object VideoSizeChangedRef : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        dispatchVideoSizeChanged(listener, snapshot)
    }

    fun dispatchVideoSizeChanged(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onVideoSizeChanged(snapshot)
    }
}
