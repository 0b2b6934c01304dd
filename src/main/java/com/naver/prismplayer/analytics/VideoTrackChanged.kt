/*
 * Stateless singleton; invoking it forwards only the snapshot to the listener's
 * onVideoTrackChanged.
 */
package com.naver.prismplayer.analytics

internal object VideoTrackChanged : (AnalyticsListener, EventSnippet2) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onVideoTrackChanged(snapshot)
    }
}
