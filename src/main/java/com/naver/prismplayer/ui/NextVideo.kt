package com.naver.prismplayer.ui

import android.net.Uri

/**
 * The video lined up to play after the current one, as the end screen shows it: its [title], its
 * cover image and whether it is highlighted (e.g. about to start).
 */
data class NextVideo(
    val title: String = "",
    val coverImageUri: Uri = Uri.EMPTY,
    val isHighlighted: Boolean = false
) {
    /** Whether a next video is there at all. */
    fun isAvailable(): Boolean = title.isNotEmpty() || coverImageUri != Uri.EMPTY
}
