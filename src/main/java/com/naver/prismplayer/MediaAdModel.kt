package com.naver.prismplayer

/** The ad of a media: the ad system that serves it and the URL its ads are requested from. */
data class MediaAdModel(
    val adSystem: String?,
    val url: String
) {
    /** Ads can be requested: the model names where from. */
    val isValid: Boolean
        get() = url.isNotEmpty()
}
