package com.naver.prismplayer.download

/**
 * 오프라인 저장에 쓰는 다운로더 종류
 */
enum class MediaSourceType {
    PROGRESSIVE,
    HLS,
    DASH,
    /**
     * Secure HLS (SECURE_VOD): 전용 다운로더
     */
    SHLS,
    /**
     * NCG DRM: 전용 다운로더
     */
    NCG,
    /**
     * 오디오 플랫폼의 오디오
     */
    AUDIO_CLOUD
}
