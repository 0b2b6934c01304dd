package com.naver.prismplayer.download

import android.net.Uri
import androidx.annotation.IntRange

/**
 * Download params implementation for AudioCloud
 *
 * @param minStorageSpacePercentage 유지해야하는 최소한의 여유 디스크 용량 비율 (0~100)
 * @param downloadCoverImage 커버 이미지 다운로드 여부
 */
@Deprecated("AudioCloud 2.0 파라미터인 `AudioSourceDownloadParams` 사용.")
data class LegacyAudioSourceDownloadParams(
    @IntRange(from = 0, to = 100) override val minStorageSpacePercentage: Int = 10,
    override val downloadCoverImage: Boolean = true,
    val baseUri: Uri,
    val hmac: String? = null,
    val requestHeaders: Map<String, String> = emptyMap(),
    val kbps: String? = null,
    val extra: String? = null
) : AudioSourceDownloadParams
