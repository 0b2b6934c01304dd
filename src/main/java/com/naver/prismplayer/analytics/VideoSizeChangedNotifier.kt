package com.naver.prismplayer.analytics

/**
 * A stateless singleton that forwards only the given snapshot to a listener's onVideoSizeChanged.
 */
internal object VideoSizeChangedNotifier : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onVideoSizeChanged(snapshot)
    }
}
