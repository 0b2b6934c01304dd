/*
 * Holds the details of a finished data load and hands them, with the snapshot supplied at invoke
 * time, to onDataLoadCompleted.
 */
package com.naver.prismplayer.analytics

import android.net.Uri

internal class DataLoadCompletedEvent(private val uri: Uri,
                             private val isFromCache: Boolean,
                             private val loadStartMs: Long,
                             private val loadEndMs: Long,
                             private val bytesLoaded: Long) : (AnalyticsListener, EventSnippet2) -> Unit {

    /**
     * Values pass through unchanged in constructor order, and no duration is computed from the two
     * times.
     */
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onDataLoadCompleted(snapshot, uri, isFromCache,
                loadStartMs, loadEndMs, bytesLoaded)
    }

}
