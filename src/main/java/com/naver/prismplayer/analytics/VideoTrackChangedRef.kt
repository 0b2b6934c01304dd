/*
 * Singleton adapter whose invoke and dispatch both end in onVideoTrackChanged with the given
 * snapshot and nothing else.
 */
package com.naver.prismplayer.analytics

object VideoTrackChangedRef : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        dispatchVideoTrackChanged(listener, snapshot)
    }

    fun dispatchVideoTrackChanged(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onVideoTrackChanged(snapshot)
    }
}
