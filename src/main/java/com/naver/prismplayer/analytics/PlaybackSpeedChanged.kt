/*
 * Stateless singleton; invoking it forwards only the snapshot to the listener's
 * onPlaybackSpeedChanged.
 */
package com.naver.prismplayer.analytics

internal object PlaybackSpeedChanged : (AnalyticsListener, EventSnippet2) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onPlaybackSpeedChanged(snapshot)
    }
}
