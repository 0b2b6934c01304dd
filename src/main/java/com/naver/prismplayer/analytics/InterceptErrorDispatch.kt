/*
 * Holds an error, its count, a time in milliseconds and a recovery policy, and hands them with the
 * snapshot to a listener's error-interception callback.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.playback.ErrorRecoveryPolicy

private class InterceptErrorDispatch(
    private val error: Throwable,
    private val count: Int,
    private val timeMs: Long,
    private val policy: ErrorRecoveryPolicy
) : Function2<AnalyticsListener, EventSnippet, Unit> {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) =
        listener.onInterceptError(snapshot, error, count, timeMs, policy)
}
