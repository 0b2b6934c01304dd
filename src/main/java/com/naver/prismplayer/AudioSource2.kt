package com.naver.prismplayer

import com.naver.prismplayer.api.audioplatform.AudioCloudParams
import com.naver.prismplayer.api.audioplatform.DrmAudioPlayParams
import com.naver.prismplayer.api.audioplatform.AudioPlayHistoryParams

/**
 * An audio of the audio platform, named by its audio id: played under the partner's [apiKey] on the
 * [apiStage] server (or the platform server [url] names), with what its reports carry
 * ([analyticsParam], [serviceId]) and where the listener's play history is kept
 * ([playHistoryParams]). With [cloudParams] it is played from a token of the platform, else from its
 * play manifest (in the quality [contentType] names, in kbps).
 */
class AudioSource2 @JvmOverloads constructor(
    val audioId: String,
    val apiKey: String,
    val analyticsParam: AudioAnalyticsParam? = null,
    val playHistoryParams: AudioPlayHistoryParams? = null,
    val serviceId: Int? = null,
    val apiStage: MediaApiRequest.ApiStage = MediaApiRequest.ApiStage.RELEASE,
    val cloudParams: AudioCloudParams? = null,
    val contentType: String? = null,
    val options: Map<String, Any>? = null,
    url: String = audioId,
    title: String? = null,
    description: String? = null,
    coverUrl: String? = null
) : MediaSource2(id = audioId, url = url, title = title, description = description, coverUrl = coverUrl) {
    /** Whether the audio is played (and downloaded) with DRM: its [cloudParams] are DRM params. */
    val useDrm: Boolean
        get() = cloudParams is DrmAudioPlayParams
}
