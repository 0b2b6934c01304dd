package com.naver.prismplayer

import android.net.Uri

/**
 * One load of a stream's data: the [uri] loaded, the [bytesLoaded] in [loadDurationMs], the media
 * time it holds ([mediaDurationMs]) and where the playback stood ([startTimeMs]).
 */
data class LoadInfo(
    val uri: Uri,
    val bytesLoaded: Long,
    val loadDurationMs: Long,
    val mediaDurationMs: Long,
    val startTimeMs: Long
)
