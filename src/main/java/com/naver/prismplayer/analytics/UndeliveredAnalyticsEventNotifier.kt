/*
 * Wraps one analytics event and, when invoked, forwards it with the snapshot to the listener's
 * onUndeliveredAnalyticsEvent callback.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.playback.AnalyticsEvent

internal class UndeliveredAnalyticsEventNotifier(
    private val event: AnalyticsEvent
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onUndeliveredAnalyticsEvent(snapshot, event)
    }
}
