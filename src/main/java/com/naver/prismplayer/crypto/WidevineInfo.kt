/*
 * Probes the device's Widevine MediaDrm and gathers its properties into a MediaDrmProperties
 * snapshot. Reading drmProperties opens a new MediaDrm on every access. It returns null when the
 * scheme is unsupported or construction fails. Each property read falls back to a default on
 * failure, so one missing property does not abort the snapshot.
 */
package com.naver.prismplayer.crypto

import android.media.MediaDrm
import android.util.Base64
import com.naver.prismplayer.DrmScheme

private val WIDEVINE_UUID = DrmScheme.WIDEVINE.toUUID()
/**
 * A getter rather than a stored value, so every access repeats the whole probe.
 */
val drmProperties: MediaDrmProperties? get() = createDrmProperties()

/**
 * Any exception from the property read yields the default, "<unknown>" unless another is given.
 */
private fun MediaDrm.getPropOrDefault(property: String, default: String = "<unknown>"): String =
    runCatching { getPropertyString(property) }.getOrDefault(default)

/**
 * Byte properties are returned Base64 without line breaks, or the default on failure.
 */
private fun MediaDrm.getBytePropOrDefault(property: String, default: String = "<unknown>"): String =
    runCatching { Base64.encodeToString(getPropertyByteArray(property), Base64.NO_WRAP) }.getOrDefault(default)

private fun queryProperties(drm: MediaDrm): MediaDrmProperties {
    return MediaDrmProperties(
        drm.getPropOrDefault(MediaDrm.PROPERTY_VENDOR),
        drm.getPropOrDefault(MediaDrm.PROPERTY_VERSION),
        drm.getPropOrDefault(MediaDrm.PROPERTY_DESCRIPTION),
        drm.getPropOrDefault(MediaDrm.PROPERTY_ALGORITHMS),
        parseSecurityLevel(drm.getPropOrDefault("securityLevel")),
        drm.getPropOrDefault("systemId"),
        drm.getPropOrDefault("privacyMode"),
        drm.getPropOrDefault("sessionSharing"),
        drm.getPropOrDefault("usageReportingSupport"),
        drm.getPropOrDefault("appId"),
        drm.getPropOrDefault("origin"),
        drm.getPropOrDefault("hdcpLevel"),
        drm.getPropOrDefault("maxHdcpLevel"),
        drm.getPropOrDefault("maxNumberOfSessions", "0").toIntOrNull() ?: 0,
        drm.getPropOrDefault("numberOfOpenSessions", "0").toIntOrNull() ?: 0,
        drm.getBytePropOrDefault("deviceUniqueId"),
        drm.getBytePropOrDefault("provisioningUniqueId"),
        drm.getBytePropOrDefault("serviceCertificate")
    )
}

/**
 * "L1" maps to 1 and "L3" to 3; "<unknown>" or any other text maps to -1.
 */
private fun parseSecurityLevel(level: String): Int {
    return when (level) {
        "L1" -> 1
        "L2" -> 2
        "L3" -> 3
        else -> -1
    }
}

private fun createDrmProperties(): MediaDrmProperties? {
    return when {
        !MediaDrm.isCryptoSchemeSupported(WIDEVINE_UUID) -> null

        else -> {
            runCatching { MediaDrm(WIDEVINE_UUID) }.getOrNull()?.let { mediaDrm ->
                runCatching {
                    // A session is opened and closed immediately; any failure here is ignored and
                    // the query still runs.
                    val sessionId = mediaDrm.openSession()
                    mediaDrm.closeSession(sessionId)
                }
                try {
                    queryProperties(mediaDrm)
                } finally {
                    mediaDrm.release()
                }
            }
        }
    }
}
