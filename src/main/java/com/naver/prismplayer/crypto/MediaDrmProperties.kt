package com.naver.prismplayer.crypto

import org.json.JSONObject

/**
 * 기기의 Widevine MediaDrm 속성 (WidevineInfo 의 [drmProperties] 가 읽어 채운다).
 * securityLevel 은 L1..L3 이 1..3, 모르면 -1.
 */
data class MediaDrmProperties(
    val vendor: String,
    val version: String,
    val description: String,
    val algorithms: String,
    val securityLevel: Int,
    val systemId: String,
    val privacyMode: String,
    val sessionSharing: String,
    val usageReportingSupport: String,
    val appId: String,
    val origin: String,
    val hdcpLevel: String,
    val maxHdcpLevel: String,
    val maxNumberOfSessions: Int,
    val numberOfOpenSessions: Int,
    val deviceUniqueId: String,
    val provisioningUniqueId: String,
    val serviceCertificate: String
) {
    fun toJson(): JSONObject = JSONObject()
        .put("vendor", vendor)
        .put("version", version)
        .put("description", description)
        .put("algorithms", algorithms)
        .put("securityLevel", securityLevel)
        .put("systemId", systemId)
        .put("privacyMode", privacyMode)
        .put("sessionSharing", sessionSharing)
        .put("usageReportingSupport", usageReportingSupport)
        .put("appId", appId)
        .put("origin", origin)
        .put("hdcpLevel", hdcpLevel)
        .put("maxHdcpLevel", maxHdcpLevel)
        .put("maxNumberOfSessions", maxNumberOfSessions)
        .put("numberOfOpenSessions", numberOfOpenSessions)
        .put("deviceUniqueId", deviceUniqueId)
        .put("provisioningUniqueId", provisioningUniqueId)
        .put("serviceCertificate", serviceCertificate)

    companion object {
        /**
         * 지금 기기의 Widevine 속성, Widevine 이 없거나 읽지 못하면 null
         */
        @JvmStatic
        fun newInstance(): MediaDrmProperties? = drmProperties
    }
}
