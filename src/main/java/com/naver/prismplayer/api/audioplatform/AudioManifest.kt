/*
 * Models the platform's manifest answer as parsed JSON. Every field has a default so absent keys
 * still parse; missing keys read as null, except ail, which falls back to an empty AudioInfraLog2.
 */
package com.naver.prismplayer.api.audioplatform

/**
 * The audio platform's answer for one audio's play (or download) manifest: [result] is null when
 * the platform refuses it, [message] says why.
 */
data class AudioManifest(
    val message: String? = null,
    val result: AudioInfo? = null
)

/** Where one audio is played from (HLS, a progressive file or its DRM file) and its play log info. */
data class AudioInfo(
    val hlsManifest: AudioStreamInfo? = null,
    val progressive: AudioStreamInfo? = null,
    val drm: AudioStreamInfo? = null,
    val ail: AudioInfraLog2 = AudioInfraLog2()
)

/**
 * One source of the audio: its URL, a CDN URL, and the license location when the source is
 * DRM-protected.
 */
data class AudioStreamInfo(
    val url: String? = null,
    val cdnUrl: String? = null,
    /** Where the license of a DRM file is asked for. */
    val license: AudioLicense? = null
)

data class AudioLicense(
    val url: String? = null
)
