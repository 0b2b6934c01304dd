package com.naver.prismplayer.analytics.tracking

/** What a tracking beacon's offset is counted in. */
enum class TrackingTimeMode {
    /** Time played so far, whatever was skipped. */
    ELAPSED_TIME
}
