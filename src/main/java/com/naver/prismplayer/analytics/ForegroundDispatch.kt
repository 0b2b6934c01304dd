/*
 * Stateless singleton that forwards the event snapshot to a listener's foreground callback.
 */
package com.naver.prismplayer.analytics

private object ForegroundDispatch : Function2<AnalyticsListener, EventSnippet, Unit> {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) =
        listener.onForeground(snapshot)
}
