package com.naver.prismplayer.analytics

/**
 * Captures seek positions in absolute time; the snapshot supplies duration at dispatch.
 */
internal class SeekStartedNotifier(
    private val positionFrom: Long,
    private val offset: Long,
    private val positionTo: Long
) : (AnalyticsListener, EventSnippet) -> Unit {
    /**
     * Example: positionFrom 5000, offset 2000, duration 2500 gives 2500, since 3000 exceeds
     * duration.
     */
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        // Both positions are made relative to the offset and kept within [0, duration].
        listener.onSeekStarted(
            snapshot,
            (positionTo - offset).coerceAtLeast(0L).coerceAtMost(snapshot.duration),
            (positionFrom - offset).coerceAtLeast(0L).coerceAtMost(snapshot.duration)
        )
    }
}
