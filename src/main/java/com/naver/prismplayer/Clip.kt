package com.naver.prismplayer

import com.google.android.exoplayer2.C

/**
 * The range of a media's stream that is played: from [start] to [end] in ms of the stream;
 * an [end] of [Long.MIN_VALUE] is open (the stream's end).
 */
data class Clip(
    val start: Long,
    val end: Long
) {
    /** The length of the range in ms; [C.TIME_UNSET] while its end is open. */
    val duration: Long
        get() = if (end == Long.MIN_VALUE) C.TIME_UNSET else end - start
}
