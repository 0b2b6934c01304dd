package com.naver.prismplayer

import android.net.Uri

/**
 * One subtitle (text track) of a media: where it is, its language and how it is shown.
 * [toJson] and DownloadMeta's reader keep the same field names.
 */
data class MediaText(
    val id: String,
    val uri: Uri? = null,
    val language: String? = null,
    val country: String? = null,
    val locale: String? = null,
    val displayName: String? = null,
    val type: String? = null,
    val fanName: String? = null,
    val subLabel: String? = null,
    val mimeType: String? = null,
    val embedded: Boolean = false
)
