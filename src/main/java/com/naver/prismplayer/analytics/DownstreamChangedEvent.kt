/*
 * Records a Track together with a start and end time, and forwards all three, after the snapshot,
 * to onDownstreamChanged.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.core.track.Track

internal class DownstreamChangedEvent(private val track: Track,
                             private val startTimeMs: Long,
                             private val endTimeMs: Long) : (AnalyticsListener, EventSnippet2) -> Unit {

    /**
     * Times are passed on as given, and their order is not checked.
     */
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onDownstreamChanged(snapshot, track, startTimeMs, endTimeMs)
    }

}
