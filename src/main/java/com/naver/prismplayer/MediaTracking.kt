package com.naver.prismplayer

import android.net.Uri
import com.naver.prismplayer.analytics.tracking.TrackingEventType
import com.naver.prismplayer.analytics.tracking.TrackingTimeMode

/** A tracking beacon of a media: the [trackingUri] called when [type] happens, [offsetMs] into the playback. */
data class MediaTracking(
    val type: TrackingEventType,
    val offsetMs: Long,
    val trackingUri: Uri?,
    val timeMode: TrackingTimeMode
)
