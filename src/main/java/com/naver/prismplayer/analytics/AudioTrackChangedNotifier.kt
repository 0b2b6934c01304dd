/*
 * A stateless singleton that forwards only the given snapshot to a listener's onAudioTrackChanged.
 */
package com.naver.prismplayer.analytics

internal object AudioTrackChangedNotifier : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onAudioTrackChanged(snapshot)
    }
}
