package com.naver.prismplayer

import android.net.Uri
import com.naver.prismplayer.analytics.tracking.TrackingEventType
import com.naver.prismplayer.analytics.tracking.TrackingTimeMode

/**
 * A tracking beacon of a media: the [trackingUri] called when [type] happens, [offsetMs] into the playback.
 * An ad's beacon also names the ad group and item it belongs to, their [status] and the [raw] entry it was read from.
 */
data class MediaTracking @JvmOverloads constructor(
    val type: TrackingEventType,
    val offsetMs: Long,
    val trackingUri: Uri?,
    val timeMode: TrackingTimeMode,
    val groupId: String? = null,
    val itemId: String? = null,
    val status: String? = null,
    val raw: String? = null
)
