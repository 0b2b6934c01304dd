/*
 * Passes an event snapshot, unchanged, to the listener's live-status-changed callback.
 */
package com.naver.prismplayer.analytics

internal object LiveStatusDispatcher {
    fun dispatchLiveStatus(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onLiveStatusChanged(snapshot)
    }
}
