/*
 * Immutable value of optional title, subtitle, artist, album and thumbnail, plus denied metadata
 * keys and extras; every field has a default.
 */
package com.naver.prismplayer.mediacontrol

import android.graphics.Bitmap

data class MediaControlMeta @JvmOverloads constructor(
    val title: String? = null,
    val subtitle: String? = null,
    val artist: String? = null,
    val album: String? = null,
    val thumbnail: Bitmap? = null,
    val deniedMetadataSet: Set<String> = emptySet(),
    val extras: Map<String, Any> = emptyMap()
)
