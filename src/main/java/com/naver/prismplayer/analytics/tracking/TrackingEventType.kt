/*
 * Lists the playback moments a tracking beacon can be tied to.
 */
package com.naver.prismplayer.analytics.tracking

/** When a tracking beacon is sent. */
enum class TrackingEventType {
    NONE,
    IMPRESSION,
    START,
    PROGRESS,
    PERCENTILE,
    REPETITION,
    COMPLETED,
    ERROR
}
