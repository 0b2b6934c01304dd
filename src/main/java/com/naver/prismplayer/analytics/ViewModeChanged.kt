/*
 * Stateless singleton whose invocation forwards only the snapshot to onViewModeChanged.
 */
package com.naver.prismplayer.analytics

internal object ViewModeChanged : (AnalyticsListener, EventSnippet2) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onViewModeChanged(snapshot)
    }
}
