/*
 * Models a play history answer; contents is null when the key is absent.
 */
package com.naver.prismplayer.api.audioplatform

/** The user's play history of some audio contents: where each was left off. */
data class ContentsInfo(val contents: List<ContentPosition>? = null)

/**
 * Where one content was left off, and whether it was finished.
 */
data class ContentPosition(
    /** Seconds. */
    val position: Double? = null,
    val isComplete: Boolean = false
)
