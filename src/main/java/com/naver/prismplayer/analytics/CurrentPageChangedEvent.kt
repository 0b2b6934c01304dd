/*
 * Forwards a page-change notice to the given listener's onCurrentPageChanged, passing only the
 * snapshot.
 */
package com.naver.prismplayer.analytics

internal object CurrentPageChangedEvent : (AnalyticsListener, EventSnippet2) -> Unit {

    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onCurrentPageChanged(snapshot)
    }

}
