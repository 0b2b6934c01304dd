/*
 * Holds one flag and, when invoked, forwards it with the snapshot to onBufferingStarted.
 */
package com.naver.prismplayer.analytics

internal class BufferingStarted(private val value: Boolean) : (AnalyticsListener, EventSnippet2) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onBufferingStarted(snapshot, value)
    }
}
