/*
 * Carries no data, so its single shared instance just forwards the snapshot to
 * onMultiTrackChanged.
 */
package com.naver.prismplayer.analytics

internal object MultiTrackChanged : (AnalyticsListener, EventSnippet2) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onMultiTrackChanged(snapshot)
    }
}
