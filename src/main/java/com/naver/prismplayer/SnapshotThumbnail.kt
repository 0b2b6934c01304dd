package com.naver.prismplayer

import android.net.Uri

/**
 * A still of a live at its current position: where to load it, its size type (-1 when the server
 * names none) and the track it shows, for a multi-track live.
 */
data class SnapshotThumbnail @JvmOverloads constructor(
    val uri: Uri,
    val sizeType: Int,
    val trackId: String? = null
)
