/*
 * Chooses the MediaSourceType used to download a MediaStream. inferDownloadType first asks the
 * stream's content protections for a DRM-specific type. When they give none, it falls back to the
 * type implied by the stream's protocol.
 */
package com.naver.prismplayer.download

import com.naver.prismplayer.ContentProtection
import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.StreamType

internal fun MediaStream.inferDownloadType(): MediaSourceType {
    // Protection wins over protocol. For example, an HLS stream carrying a SECURE_VOD protection
    // yields SHLS, not HLS.
    val trackType = contentProtections?.toDownloadType()
    if (trackType != null) {
        return trackType
    }

    return streamType.toDownloadType()
}

internal fun StreamType.toDownloadType(): MediaSourceType {
    return when (this) {
        StreamType.FILE -> MediaSourceType.PROGRESSIVE
        StreamType.PD -> MediaSourceType.PROGRESSIVE
        StreamType.HLS -> MediaSourceType.HLS
        StreamType.DASH -> MediaSourceType.DASH
        // These protocols have no download type, so inference fails with
        // UnsupportedOperationException.
        StreamType.SS, StreamType.UNKNOWN -> throw UnsupportedOperationException("MediaStreamProtocol.$this")
    }
}

internal fun Collection<ContentProtection>.toDownloadType(): MediaSourceType? {
    if (this.isEmpty()) {
        return null
    }
    for (protection in this) {
        // Protections without a scheme are skipped. The first recognized scheme in iteration order
        // decides the result.
        when (protection.drmScheme ?: continue) {
            DrmScheme.SECURE_VOD -> return MediaSourceType.SHLS
            DrmScheme.NCG -> return MediaSourceType.NCG
            else -> continue
        }
    }
    return null
}
