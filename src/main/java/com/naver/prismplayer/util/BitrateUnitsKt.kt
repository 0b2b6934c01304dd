package com.naver.prismplayer.util

/**
 * Units are binary: each step multiplies by 1024, so kbps(1) is 1024, not 1000.
 */
inline fun kbps(value: Int): Long = value.toLong() shl 10

inline fun mbps(value: Int): Long = value.toLong() shl 20

inline fun gbps(value: Int): Long = value.toLong() shl 30

inline fun kbps(value: Long): Long = value shl 10

inline fun mbps(value: Long): Long = value shl 20

inline fun gbps(value: Long): Long = value shl 30

/** A bitrate with the unset value (-1, as ExoPlayer's Format.NO_VALUE) and other negatives read as 0. */
val Int.normalized: Int
    get() = if (this < 0) 0 else this
