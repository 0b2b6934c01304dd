package com.naver.prismplayer.hls.model

/**
 * The segments of a template media playlist: their URL pattern ([urlFormat], with the segment's
 * sequence number in it), each one's #EXTINF duration in seconds, and the first sequence number.
 */
data class HlsSegmentInfo(
    val urlFormat: String?,
    val durations: List<Double>?,
    val mediaSequence: Long = 0L
)
