package com.naver.prismplayer

import android.net.Uri

/** A still of a video at [offsetMs] into it, shown while seeking. */
data class ThumbnailItem(
    val url: Uri,
    val offsetMs: Long
)
