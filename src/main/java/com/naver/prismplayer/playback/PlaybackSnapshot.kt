/*
 * Keeps a played url with an optional start position, where C.TIME_UNSET marks "no position" and
 * hasStartPosition tests for that marker.
 */
package com.naver.prismplayer.playback

import com.google.android.exoplayer2.C

/**
 * Where a playback was: the [url] it played and the position in it ([C.TIME_UNSET]: none).
 */
class PlaybackSnapshot @JvmOverloads constructor(
    private val url: String?,
    private val startPosition: Long = C.TIME_UNSET
) {
    fun url(): String? = url

    fun hasStartPosition(): Boolean = startPosition != C.TIME_UNSET

    fun startPosition(): Long = startPosition
}
