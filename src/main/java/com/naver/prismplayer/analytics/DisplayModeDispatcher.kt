/*
 * Passes an event snapshot, unchanged, to the listener's display-mode-changed callback.
 */
package com.naver.prismplayer.analytics

internal object DisplayModeDispatcher {
    fun dispatchDisplayMode(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onDisplayModeChanged(snapshot)
    }
}
