package com.naver.prismplayer.api.audioplatform

/** The play count form's payload ("p"): the audio played, the partner and the analytics extras. */
data class AudioPlayCount(
    val contentId: String,
    val partnerKey: String,
    val extra: String? = null,
    val stg: String? = null
)
