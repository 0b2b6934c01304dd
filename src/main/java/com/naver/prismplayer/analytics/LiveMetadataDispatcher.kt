package com.naver.prismplayer.analytics

/**
 * Holds one value captured at construction and passes it unchanged with every dispatch.
 */
internal class LiveMetadataDispatcher(
    private val value: Any
) {
    fun dispatchLiveMetadata(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onLiveMetadataChanged(snapshot, value)
    }
}
