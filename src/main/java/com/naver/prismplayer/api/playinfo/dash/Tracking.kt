package com.naver.prismplayer.api.playinfo.dash

/**
 * A tracking beacon of an MPD (an event stream of the period): the [event] it reports, the [url]
 * called and the times of the playback it is called at ([timeTable], seconds).
 */
class Tracking(
    val event: String,
    val url: String,
    val timeTable: List<Double>?
)
