/*
 * Stateless singleton that passes the snapshot to a listener's screen-mode change callback.
 */
package com.naver.prismplayer.analytics

private object ScreenModeDispatch : Function2<AnalyticsListener, EventSnippet, Unit> {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) =
        listener.onScreenModeChanged(snapshot)
}
