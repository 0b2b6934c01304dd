package com.naver.prismplayer.ad.element

/** Where the metadata of an ad element's media comes from. */
interface MetadataSource {

    /**
     * The loudness normalization the metadata asks for: [normalize] ("gaudio", "transparent" ...),
     * the measured [loudness] (base64, in [encoding]) and the [targetLoudness] (LKFS).
     */
    data class MetadataParams(
        val normalize: String? = null,
        val loudness: String? = null,
        val encoding: String? = null,
        val targetLoudness: Float? = null
    )
}
