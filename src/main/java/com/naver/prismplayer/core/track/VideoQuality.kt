package com.naver.prismplayer.core.track

/**
 * A video track told as a quality to choose: its [width] as the resolution it stands for, its
 * [displayName] and bitrate, with the track's [extras] kept.
 */
class VideoQuality(
    id: String,
    width: Int,
    displayName: String,
    bitrate: Int,
    codecs: String? = null,
    mimeType: String? = null,
    extras: Map<String, Any?> = emptyMap()
) : VideoTrack2(
    id,
    bitrate,
    width = width,
    resolution = width,
    displayName = displayName,
    mimeType = mimeType,
    codecs = codecs
) {
    init {
        this.extras.putAll(extras)
    }
}
