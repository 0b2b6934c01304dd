/*
 * Passes an event snapshot, unchanged, to the listener's multi-track-changed callback.
 */
package com.naver.prismplayer.analytics

internal object MultiTrackDispatcher {
    fun dispatchMultiTrack(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onMultiTrackChanged(snapshot)
    }
}
