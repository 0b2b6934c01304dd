/*
 * Maps a MediaTracking to a TrackingEntry, passing groupId, itemId, status and raw in that order.
 */
package com.naver.prismplayer.analytics.tracking

import com.naver.prismplayer.MediaTracking

fun MediaTracking.toTracking(): TrackingEntry =
    TrackingEntry(groupId, itemId, status, raw)
