/*
 * Builds TrackingEntry values from MediaTracking data. The extension copies each field and leaves
 * count at 0, so every entry starts as not yet sent.
 */
package com.naver.prismplayer.analytics.tracking

import android.net.Uri
import com.naver.prismplayer.MediaTracking

/**
 * A tracking beacon as a tracker sends it: the ad group and item it belongs to, their [status] and [raw] entry,
 * the [eventType] it is sent on, how far into the playback ([offset], ms) and where to ([uri]). [count] is how
 * many times it has been sent (a percentile or progress beacon counts as sent once it is 1).
 */
class TrackingEntry @JvmOverloads constructor(
    val groupId: String?,
    val itemId: String?,
    val status: String?,
    val raw: String?,
    val eventType: TrackingEventType = TrackingEventType.NONE,
    val offset: Long = 0L,
    val uri: Uri? = null,
    var count: Int = 0
)

/**
 * type becomes eventType, offsetMs becomes offset and trackingUri becomes uri.
 */
fun MediaTracking.toTrackingEntry(): TrackingEntry =
    TrackingEntry(groupId, itemId, status, raw, type, offsetMs, trackingUri)
