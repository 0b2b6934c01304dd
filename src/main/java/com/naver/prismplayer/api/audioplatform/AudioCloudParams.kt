/*
 * Lets code test whether audio cloud params are download params.
 */
package com.naver.prismplayer.api.audioplatform

import com.naver.prismplayer.download.AudioSourceDownloadParams

internal inline val AudioCloudParams.isDownloadParams: Boolean get() = this is AudioSourceDownloadParams
