/*
 * Passes an event snapshot, unchanged, to the listener's view-mode-changed callback.
 */
package com.naver.prismplayer.analytics

internal object ViewModeDispatcher {
    fun dispatchViewMode(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onViewModeChanged(snapshot)
    }
}
