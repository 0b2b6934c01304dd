/*
 * Passes an event snapshot, unchanged, to the listener's progress callback on each call.
 */
package com.naver.prismplayer.analytics

internal object ProgressDispatcher {
    fun dispatchProgress(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onProgress(snapshot)
    }
}
