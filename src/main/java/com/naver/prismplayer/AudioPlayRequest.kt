package com.naver.prismplayer

import com.naver.prismplayer.api.audioplatform.AudioPlayHistoryParams

/**
 * An audio to play from its audio platform [token] ([AudioPlayLoader]), under the partner's
 * [apiKey], with the DRM the player took ([drmType]) and what its reports carry; downloaded with
 * its [downloadToken] when it has one.
 */
class AudioPlayRequest @JvmOverloads constructor(
    audioId: String,
    val apiKey: String,
    val token: String,
    title: String? = null,
    description: String? = null,
    coverUrl: String? = null,
    val playHistoryParams: AudioPlayHistoryParams? = null,
    val analyticsParam: AudioAnalyticsParam? = null,
    url: String = audioId,
    val options: Map<String, Any>? = null,
    val drmType: DrmScheme? = null,
    val serviceId: Int? = null,
    val apiStage: MediaApiRequest.ApiStage = MediaApiRequest.ApiStage.RELEASE,
    /** The platform's token to download the audio with; null: one is asked for with the audio id of [token]. */
    val downloadToken: String? = null
) : MediaSource2(id = audioId, url = url, title = title, description = description, coverUrl = coverUrl)
