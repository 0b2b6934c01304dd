/*
 * Models the JSON carried inside an audio token, as AudioCloud2.parseToken decodes it. Every field
 * defaults to null, so a token missing any key still parses.
 */
package com.naver.prismplayer.api.audioplatform

/**
 * An audio as the audio platform's token tells it: where it plays from ([audioInfo]), its play log
 * info ([ail]) and its DRM ([drmInfo], none for a clear audio).
 */
data class AudioManifest2(
    val audioInfo: AudioInfo2? = null,
    val ail: AudioInfraLog2? = null,
    val drmInfo: DrmInfo? = null
)

/**
 * The playable audio: its id, URL, bitrate in kbps, codec and objectType as the platform gives
 * them.
 */
data class AudioInfo2(
    val audioId: String? = null,
    val url: String? = null,
    val kbps: Int? = null,
    val codec: String? = null,
    val objectType: String? = null
)

/** The audio's play log info: quality label [q], duration [du] (ms) and service id [sid]. */
data class AudioInfraLog2(
    val q: String? = null,
    val du: Long? = null,
    val sid: Int? = null
)

/**
 * The audio's DRM: its type, the license URL and the token sent along for the license.
 */
data class DrmInfo(
    val drmType: String? = null,
    val licenseUrl: String? = null,
    val licenseToken: String? = null
)
