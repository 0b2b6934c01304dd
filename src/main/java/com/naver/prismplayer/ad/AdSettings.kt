package com.naver.prismplayer.ad

/**
 * 광고 정책
 */
class AdPolicy

/**
 * 광고 로더 설정
 */
data class AdSettings(
    val isDebugMode: Boolean = false,
    val adPolicy: AdPolicy = AdPolicy(),
    val adApiTimeoutMillis: Long = 15000L,
    val serviceId: String? = null,
    val publisherId: String? = null,
    val isVrSupported: Boolean = false
)
