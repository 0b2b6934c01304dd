/*
 * Stateless singleton that turns a listener and snapshot into a call to onRenderedFirstFrame; each
 * invoke carries only the snapshot.
 */
package com.naver.prismplayer.analytics

object FirstFrameRenderedRef : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        dispatchRenderedFirstFrame(listener, snapshot)
    }

    fun dispatchRenderedFirstFrame(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onRenderedFirstFrame(snapshot)
    }
}
