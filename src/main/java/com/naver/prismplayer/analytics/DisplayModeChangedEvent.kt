/*
 * Singleton with no payload; invoking it calls onDisplayModeChanged with the snapshot alone.
 */
package com.naver.prismplayer.analytics

internal object DisplayModeChangedEvent : (AnalyticsListener, EventSnippet2) -> Unit {

    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onDisplayModeChanged(snapshot)
    }

}
