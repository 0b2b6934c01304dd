package com.naver.prismplayer.live

import android.net.Uri

/**
 * A live broadcast's status as the player UI shows it: the [liveStatus], when a booked broadcast
 * starts ([startTimeMs], epoch ms; 0 when unknown) and the cover image to show meanwhile.
 */
data class LiveStatusModel(
    val liveStatus: LiveStatus = LiveStatus.STARTED,
    val startTimeMs: Long = 0L,
    val coverImageUrl: Uri? = null
)
