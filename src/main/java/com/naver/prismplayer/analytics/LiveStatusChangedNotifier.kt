package com.naver.prismplayer.analytics

/**
 * A stateless singleton that forwards only the given snapshot to a listener's onLiveStatusChanged.
 */
internal object LiveStatusChangedNotifier : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onLiveStatusChanged(snapshot)
    }
}
