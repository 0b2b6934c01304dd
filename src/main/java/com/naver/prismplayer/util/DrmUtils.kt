/*
 * Turns a media item's content protection list into ExoPlayer DRM setup, either as a
 * DefaultDrmSessionManager built directly or as a MediaItem.DrmConfiguration for the player to
 * build one from. Both paths pick the first protection whose scheme passes isSupportedDrm and that
 * isAvailable. They return null when the list is null or empty, or when no entry qualifies.
 * License requests use the HTTP factory from createHttpFactory, and header entries with an empty
 * key or value are dropped.
 */
package com.naver.prismplayer.util

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider
import com.google.android.exoplayer2.drm.DummyExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.naver.prismplayer.ContentProtection
import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.hls2.createHttpFactory
import java.util.UUID
import com.google.android.exoplayer2.MediaItem

internal fun createSessionManager(
    contentProtections: List<ContentProtection>?,
    offlineLicenseKeySetId: ByteArray? = null
): DefaultDrmSessionManager? {
    if (contentProtections.isNullOrEmpty()) {
        return null
    }
    // The first qualifying entry wins, so list order sets priority; its scheme's systemId must
    // parse as a UUID string.
    val contentProtection = contentProtections.firstOrNull { contentProtection ->
        contentProtection.scheme?.let { it.isSupportedDrm() } == true &&
                contentProtection.isAvailable()
    } ?: return null
    return buildSessionManager(
        uuid = UUID.fromString(contentProtection.scheme?.systemId),
        licenseUrl = contentProtection.licenseUrl ?: "",
        keyRequestPropertiesMap = contentProtection.keyRequestProperties,
        offlineLicenseKeySetId = offlineLicenseKeySetId
    )
}

internal fun createDrmConfiguration(
    contentProtections: List<ContentProtection>?,
    offlineLicenseKeySetId: ByteArray? = null
): MediaItem.DrmConfiguration? {
    if (contentProtections.isNullOrEmpty()) {
        return null
    }
    // SECURE_VOD 스킴이 포함되면 라이선스 설정을 생성하지 않는다.
    if (contentProtections.any { it.scheme == DrmScheme.SECURE_VOD }) {
        return null
    }
    val contentProtection = contentProtections.firstOrNull { contentProtection ->
        contentProtection.scheme?.let { it.isSupportedDrm() } == true &&
                contentProtection.isAvailable()
    } ?: return null
    val builder = MediaItem.DrmConfiguration.Builder(UUID.fromString(contentProtection.scheme?.systemId))
        .setLicenseUri(contentProtection.licenseUrl)
    // Entries with an empty key or value are filtered out, and no headers are set if nothing
    // remains; for example, {"a" to "", "" to "b"} sets no headers.
    contentProtection.keyRequestProperties?.let { properties ->
        val normalizedProperties = properties.filterKeys { it.isNotEmpty() }
            .filterValues { it.isNotEmpty() }
        if (normalizedProperties.isNotEmpty()) {
            builder.setLicenseRequestHeaders(normalizedProperties)
        }
    }
    // Multi-session is always enabled on this path, and the key set id, when present, points the
    // player at a stored offline license.
    return builder.setMultiSession(true)
        .setKeySetId(offlineLicenseKeySetId)
        .build()
}

/**
 * Returns a provider whose DRM license requests go through the same HTTP factory that the other
 * builders here use.
 */
internal fun createDrmCallback(): DefaultDrmSessionManagerProvider {
    return DefaultDrmSessionManagerProvider().apply {
        setDrmHttpDataSourceFactory(createHttpFactory())
    }
}

internal fun buildSessionManager(
    uuid: UUID,
    licenseUrl: String,
    keyRequestPropertiesMap: Map<String, String>?,
    multiSession: Boolean = true,
    forceWidevineL3: Boolean = false,
    offlineLicenseKeySetId: ByteArray? = null
): DefaultDrmSessionManager {
    // Each call creates a fresh callback and HTTP factory; every surviving key request property is
    // sent as a header on each license request.
    val drmCallback = HttpMediaDrmCallback(
        licenseUrl,
        createHttpFactory()
    )
    keyRequestPropertiesMap?.forEach { (key, value) ->
        if (key.isNotEmpty() && value.isNotEmpty()) {
            drmCallback.setKeyRequestProperty(key, value)
        }
    }
    // When an offline key set id is given, the built manager is switched to MODE_PLAYBACK with
    // that id, so it plays from the stored license.
    return DefaultDrmSessionManager.Builder()
        .apply {
            // Only Widevine gets the L3 override; other schemes ignore forceWidevineL3 and use the
            // default framework provider.
            if (forceWidevineL3 && uuid == DrmScheme.WIDEVINE.toUUID()) {
                // Forces the L3 security level; falls back to a dummy DRM if the framework DRM can't be created.
                setUuidAndExoMediaDrmProvider(uuid) { requestedUuid ->
                    try {
                        FrameworkMediaDrm.newInstance(requestedUuid).apply {
                            setPropertyString("securityLevel", "L3")
                        }
                    } catch (ignore: Throwable) {
                        DummyExoMediaDrm()
                    }
                }
            } else {
                setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
            }
            // License load errors use the default handling policy with a minimum retry count of 5.
            setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy(5))
            setMultiSession(multiSession)
        }
        .build(drmCallback)
        .apply { offlineLicenseKeySetId?.let { setMode(DefaultDrmSessionManager.MODE_PLAYBACK, it) } }
}
