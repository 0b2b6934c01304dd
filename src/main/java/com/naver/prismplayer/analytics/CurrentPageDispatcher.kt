/*
 * Passes an event snapshot, unchanged, to the listener's current-page-changed callback.
 */
package com.naver.prismplayer.analytics

internal object CurrentPageDispatcher {
    fun dispatchCurrentPage(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onCurrentPageChanged(snapshot)
    }
}
