/*
 * Holds a recovered error, its count, a time in milliseconds and a recovery policy, and hands all
 * four with the snapshot to a listener's error-recovered callback.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.playback.ErrorRecoveryPolicy

private class ErrorRecoveredDispatch(
    private val error: Throwable,
    private val count: Int,
    private val timeMs: Long,
    private val policy: ErrorRecoveryPolicy
) : Function2<AnalyticsListener, EventSnippet, Unit> {
    /**
     * The arguments reach the listener in constructor order, after the snapshot.
     */
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) =
        listener.onErrorRecovered(snapshot, error, count, timeMs, policy)
}
