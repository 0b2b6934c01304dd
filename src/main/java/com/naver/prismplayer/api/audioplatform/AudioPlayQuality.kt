package com.naver.prismplayer.api.audioplatform

/** The play quality form's payload ("p"): the play's times and the qualities played ([AudioLog]). */
data class AudioPlayQuality(
    val serviceId: String,
    val audioId: String,
    val dt: String,
    val it: String,
    val st: String,
    val qualities: List<Quality>,
    val ct: String? = null,
    val ns: String? = null,
    val extra: String? = null,
    val stg: String? = null
) {
    /** One quality played: its name, the time played with it and the time it took to start. */
    data class Quality(
        val quality: String,
        val wt: String,
        val qit: String
    )
}
