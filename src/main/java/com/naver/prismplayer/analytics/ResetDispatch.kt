/*
 * Reports a reset to a listener and carries a captured flag.
 */
package com.naver.prismplayer.analytics

private class ResetDispatch(private val flag: Boolean) :
    Function2<AnalyticsListener, EventSnippet, Unit> {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        // Each invoke calls both reset overloads: the snapshot-only one first, then the one taking
        // the flag.
        listener.onReset(snapshot)
        listener.onReset(snapshot, flag)
    }
}
