/*
 * Passes an event snapshot, unchanged, to the listener's release callback on each call.
 */
package com.naver.prismplayer.analytics

internal object ReleaseDispatcher {
    fun dispatchRelease(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onRelease(snapshot)
    }
}
