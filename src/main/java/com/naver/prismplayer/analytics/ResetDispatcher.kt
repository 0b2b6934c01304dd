/*
 * Reports each reset twice, first through the plain callback and then through the overload that
 * takes the flag.
 */
package com.naver.prismplayer.analytics

internal class ResetDispatcher(
    private val flag: Boolean
) {
    fun dispatchReset(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onReset(snapshot)
        listener.onReset(snapshot, flag)
    }
}
