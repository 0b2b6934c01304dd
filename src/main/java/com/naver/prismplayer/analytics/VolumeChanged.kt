/*
 * Stateless singleton whose invocation forwards only the snapshot to onVolumeChanged.
 */
package com.naver.prismplayer.analytics

internal object VolumeChanged : (AnalyticsListener, EventSnippet2) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onVolumeChanged(snapshot)
    }
}
