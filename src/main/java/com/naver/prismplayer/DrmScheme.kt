/*
 * Maps a content-protection name from the API to a scheme and, for schemes played through
 * MediaDrm, to the DRM system UUID the device is asked about. Schemes without a system id are
 * never reported as supported.
 */
package com.naver.prismplayer

import android.media.MediaDrm
import java.util.UUID

/**
 * 콘텐츠 보호 방식.
 * [scheme] 은 API 의 drmType 값과 비교하는 이름, [systemId] 는 MediaDrm 의 DRM system UUID 다
 * (MediaDrm 을 거치지 않는 방식은 null).
 */
enum class DrmScheme(val scheme: String, val systemId: String?) {
    WIDEVINE("widevine", "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"),
    PLAYREADY("playready", "9a04f079-9840-4286-ab92-e65be0885f95"),
    NCG("ncg", null),
    SECURE_VOD("secure-vod", null),
    SECURE_LIVE_GDA("akamai-gda", null),
    SECURE_LIVE_SMP("akamai-smp", null);

    /**
     * Parses systemId again on each call and returns null for schemes that don't go through
     * MediaDrm.
     */
    fun toUUID(): UUID? = systemId?.let { UUID.fromString(it) }

    /**
     * MediaDrm 으로 재생할 수 있는 DRM 인지: system UUID 가 있고 기기가 그 scheme 을 지원해야 한다.
     */
    fun isSupportedDrm(): Boolean {
        val uuid = toUUID() ?: return false
        // runCatching turns any exception from the platform query into false, so callers always
        // get a plain answer.
        return runCatching { MediaDrm.isCryptoSchemeSupported(uuid) }.getOrDefault(false)
    }

    /**
     * fromDrmType matches either the scheme string or the enum name, ignoring case. For example,
     * "akamai-gda" and "secure_live_gda" both give SECURE_LIVE_GDA, and a null or unknown type
     * gives null.
     */
    companion object {
        /**
         * drmType 문자열 (대소문자 무시) 에 맞는 scheme, 없으면 null
         */
        @JvmStatic
        fun fromDrmType(drmType: String?): DrmScheme? =
            drmType?.let { type -> values().firstOrNull { it.scheme.equals(type, true) || it.name.equals(type, true) } }
    }
}
