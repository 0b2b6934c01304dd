/*
 * Stateless singleton; invoking it forwards only the snapshot to the listener's
 * onViewportSizeChanged.
 */
package com.naver.prismplayer.analytics

internal object ViewportSizeChanged : (AnalyticsListener, EventSnippet2) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onViewportSizeChanged(snapshot)
    }
}
