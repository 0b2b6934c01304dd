/*
 * Stateless singleton whose invocation forwards only the snapshot to onPlayModeChanged.
 */
package com.naver.prismplayer.analytics

internal object PlayModeChanged : (AnalyticsListener, EventSnippet2) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onPlayModeChanged(snapshot)
    }

}
