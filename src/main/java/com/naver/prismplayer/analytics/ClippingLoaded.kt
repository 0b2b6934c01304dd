/*
 * Holds one Long and, on invoke, passes it with the snapshot to onClippingLoaded.
 */
package com.naver.prismplayer.analytics

internal class ClippingLoaded(private val value: Long) : (AnalyticsListener, EventSnippet2) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onClippingLoaded(snapshot, value)
    }
}
