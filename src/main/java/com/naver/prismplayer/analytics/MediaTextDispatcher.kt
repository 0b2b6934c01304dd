/*
 * Passes an event snapshot, unchanged, to the listener's media-text-changed callback.
 */
package com.naver.prismplayer.analytics

internal object MediaTextDispatcher {
    fun dispatchMediaText(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onMediaTextChanged(snapshot)
    }
}
