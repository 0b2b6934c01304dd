/*
 * Holds the URI of a load that has begun and passes it, with the snapshot, to onDataLoadStarted.
 */
package com.naver.prismplayer.analytics

import android.net.Uri

internal class DataLoadStartedEvent(private val uri: Uri) : (AnalyticsListener, EventSnippet2) -> Unit {

    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onDataLoadStarted(snapshot, uri)
    }

}
