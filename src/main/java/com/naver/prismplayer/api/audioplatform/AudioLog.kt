package com.naver.prismplayer.api.audioplatform

/**
 * What the player reports of one audio play to the audio platform's logs: the audio and service,
 * its duration, when the play started ([st]) and how long the first data took ([it]), the quality
 * played with its watched time ([wt]) and time to it ([qit]), the connection ([ct]) and network
 * ([ns]) types. Times in ms.
 */
data class AudioLog(
    val audioId: String,
    val serviceId: String,
    val duration: Long = 0L,
    val it: Long = 0L,
    val st: Long = 0L,
    val quality: String = "",
    val wt: Long = 0L,
    val qit: Long = 0L,
    val ct: String? = null,
    val ns: String? = null
)
