/*
 * Passes an event snapshot, unchanged, to the listener's screen-mode-changed callback.
 */
package com.naver.prismplayer.analytics

internal object ScreenModeDispatcher {
    fun dispatchScreenMode(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onScreenModeChanged(snapshot)
    }
}
