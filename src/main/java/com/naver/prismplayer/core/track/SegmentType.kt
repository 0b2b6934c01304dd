package com.naver.prismplayer.core.track

/** How a stream's segments are listed: by the server's playlist, or from a template the player expands. */
enum class SegmentType(val value: Int) {
    NONE(0),
    TEMPLATE(1)
}
