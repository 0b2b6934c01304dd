package com.naver.prismplayer

/**
 * The identity of a [Media] for ads and statistics: the stream and media ids the ad and stat
 * servers know it by, with its title and description.
 *
 * @property defaultTagId ad tag used when the media names none
 */
data class AdStream @JvmOverloads constructor(
    val streamId: String = "",
    val mediaId: String = streamId,
    val title: String? = null,
    val description: String? = null,
    val isLowLatency: Boolean = false,
    val defaultTagId: String? = null
)
