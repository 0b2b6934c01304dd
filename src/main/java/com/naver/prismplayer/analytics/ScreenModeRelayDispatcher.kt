/*
 * Passes a snapshot to onScreenModeChanged, the same callback that ScreenModeDispatcher calls.
 */
package com.naver.prismplayer.analytics

internal object ScreenModeRelayDispatcher {
    fun dispatchScreenModeRelay(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onScreenModeChanged(snapshot)
    }
}
