/*
 * Describes how one stream is protected: the DRM scheme, license server, token and key request
 * details, plus HLS encryption info. A few aliases expose the same fields under other names.
 * isAvailable decides whether the protection can be used as given.
 */
package com.naver.prismplayer

/**
 * 스트림 하나의 보호 정보: DRM 방식, 라이선스 서버와 토큰, 키 요청 헤더, 토큰 파라미터.
 */
data class ContentProtection(
    val drmScheme: DrmScheme?,
    val licenseUrl: String? = null,
    val licenseToken: String? = null,
    val keyRequestProperties: Map<String, String>? = null,
    val certificationUrl: String? = null,
    /**
     * 토큰 방식 보호 (secure live, PlayReady 세그먼트) 에서 URI 에 붙는 값. "token" 항목이 토큰이다.
     */
    val signatureParams: Map<String, String>? = null,
    val caPath: String? = null,
    val keyRequest: String? = null,
    val initData: ByteArray? = null,
    val encryptionParam: EncryptionInfo? = null,
    val requiresSecureDecryption: Boolean = false
) {
    /**
     * scheme and protectionSystemScheme both return drmScheme.
     */
    val scheme: DrmScheme? get() = drmScheme

    val protectionSystemScheme: DrmScheme? get() = drmScheme

    /**
     * A missing header map reads as empty, so callers never get null.
     */
    val requestProperties: Map<String, String> get() = keyRequestProperties ?: emptyMap()

    /**
     * This returns the same map as signatureParams, including null.
     */
    val params: Map<String, String>? get() = signatureParams

    /**
     * 라이선스 서버를 거치는 DRM (Widevine, PlayReady, NCG) 은 라이선스 URL 이 있어야 쓸 수 있고,
     * 토큰 방식 보호는 그대로 쓸 수 있다. scheme 이 없으면 쓸 수 없다.
     */
    fun isAvailable(): Boolean = when (drmScheme) {
        // With no scheme, the protection can't be used.
        null -> false
        // License-based schemes need a non-empty license URL. Every other scheme counts as usable
        // as given.
        DrmScheme.WIDEVINE, DrmScheme.PLAYREADY, DrmScheme.NCG -> !licenseUrl.isNullOrEmpty()
        else -> true
    }
}

/**
 * HLS 세그먼트 암호화 방식 (#EXT-X-KEY METHOD)
 */
enum class CryptoMethod(val text: String) {
    /**
     * Each text value is the METHOD attribute exactly as it appears in the playlist.
     */
    NONE("NONE"),
    AES128("AES-128"),
    SAMPLE_AES("SAMPLE-AES")
}

/**
 * HLS 세그먼트 암호화 정보 (#EXT-X-KEY)
 */
data class EncryptionInfo(
    val method: CryptoMethod,
    val url: String? = null,
    val keyId: String? = null,
    val iv: String? = null,
    val keyFormat: String? = null,
    val keyFormatVersions: String? = null
) {
    /** The URI of the key ([url]). */
    val keyUri: String? get() = url
}
