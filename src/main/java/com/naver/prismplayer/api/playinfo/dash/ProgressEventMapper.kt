/*
 * Turns a "progress" tracking into one elapsed-time MediaTracking per entry in its time table,
 * each pointing at the normalized URL; other events, or a null or empty table, yield null.
 */
package com.naver.prismplayer.api.playinfo.dash

import com.naver.prismplayer.MediaTracking
import com.naver.prismplayer.analytics.tracking.TrackingEventType
import com.naver.prismplayer.analytics.tracking.TrackingTimeMode
import com.naver.prismplayer.util.normalizeUrl

internal object ProgressEventMapper : Function1<Tracking, List<MediaTracking>?> {
    override fun invoke(t: Tracking): List<MediaTracking>? {
        if (t.event != "progress") {
            return null
        }
        val timeTable = t.timeTable
        return if (timeTable != null && timeTable.isNotEmpty()) {
            // Each table entry becomes the offset after passing through MPDUtil.secondToMs.
            timeTable.map { time ->
                MediaTracking(
                        type = TrackingEventType.PROGRESS,
                        offsetMs = MPDUtil.secondToMs(time),
                        trackingUri = t.url.normalizeUrl(),
                        timeMode = TrackingTimeMode.ELAPSED_TIME
                )
            }
        } else {
            null
        }
    }
}
