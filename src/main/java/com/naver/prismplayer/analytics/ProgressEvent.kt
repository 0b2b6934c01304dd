/*
 * Stateless singleton that passes the snapshot to the given listener's onProgress.
 */
package com.naver.prismplayer.analytics

internal object ProgressEvent : (AnalyticsListener, EventSnippet2) -> Unit {

    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onProgress(snapshot)
    }

}
