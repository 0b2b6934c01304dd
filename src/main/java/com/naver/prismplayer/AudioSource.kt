package com.naver.prismplayer

import com.naver.prismplayer.api.audioplatform.AudioPlayHistoryParams

/**
 * An audio of the audio platform ([audioId]) played from another source ([audioSource]: a file or
 * stream of it), whose reports still go to the platform ([AnalyticsAudioLoader]): under the
 * partner's [partnerKey], with what they carry ([analyticsParam]) and where the listener's play
 * history is kept ([playHistoryParams]).
 */
class AudioSource @JvmOverloads constructor(
    val audioSource: MediaSource2,
    val audioId: String,
    val partnerKey: String,
    val playHistoryParams: AudioPlayHistoryParams? = null,
    val analyticsParam: AudioAnalyticsParam? = null,
    val apiStage: MediaApiRequest.ApiStage = MediaApiRequest.ApiStage.RELEASE,
    title: String? = audioSource.title,
    description: String? = audioSource.description,
    coverUrl: String? = audioSource.coverUrl
) : MediaSource2(id = audioId, url = audioSource.url, title = title, description = description, coverUrl = coverUrl)
