/*
 * Turns MediaTracking data into schedules for beacons tied to watching time.
 */
package com.naver.prismplayer.analytics.tracking

import android.net.Uri
import com.naver.prismplayer.MediaTracking

/**
 * A tracking beacon as scheduled while a media plays: [uri] is called once [offset] ms are watched
 * (a repetition: every [offset] ms, [repeatCount] times so far).
 */
class TrackingSchedule(
    val offset: Long,
    val uri: Uri?,
    var repeatCount: Int = 0
)

/**
 * Only offset and uri are copied, and repeatCount starts at 0.
 */
fun MediaTracking.toTrackingSchedule(): TrackingSchedule = TrackingSchedule(offsetMs, trackingUri)
