package com.naver.prismplayer.download

import com.naver.prismplayer.api.audioplatform.AudioCloudParams

/**
 * [AudioDownloadParams] extends [AudioCloudParams] and [AudioSourceDownloadParams].
 *
 * @see AudioCloudParams
 * @see AudioSourceDownloadParams
 */
interface AudioDownloadParams : AudioCloudParams, AudioSourceDownloadParams
