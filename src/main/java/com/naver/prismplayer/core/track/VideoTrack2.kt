package com.naver.prismplayer.core.track

/**
 * A video track of a stream: its size, frame rate and resolution class (the shorter side in
 * pixels, 0 = AUTO, that is adaptive).
 */
open class VideoTrack2 @JvmOverloads constructor(
    id: String,
    bitrate: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val frameRate: Float = 0f,
    val resolution: Int = if (width > 0 && height > 0) minOf(width, height) else maxOf(width, height, 0),
    isAdaptive: Boolean = false,
    displayName: String = "",
    selectionFlag: Int = 0,
    mimeType: String? = null,
    codecs: String? = null,
    containerMimeType: String? = null,
    val hasSegmentInfo: Boolean = false
) : Track(id, bitrate, displayName, selectionFlag, isAdaptive, mimeType, codecs, containerMimeType) {

    /** A builder of a video track like this one: its size, frame rate and resolution kept. */
    override fun toBuilder(): Builder = object : Builder(id, bitrate, displayName, selectionFlag, isAdaptive, mimeType, codecs, containerMimeType, extras) {
        override fun build(): Track = VideoTrack2(
            id, bitrate, width, height, frameRate, resolution, isAdaptive, displayName, selectionFlag,
            mimeType, codecs, containerMimeType, hasSegmentInfo
        ).also {
            it.extras.clear()
            it.extras.putAll(extras)
        }
    }

    override fun toString(): String =
        "${super.toString()}, width=$width, height=$height, frameRate=$frameRate, resolution=$resolution"

    override fun equals(other: Any?): Boolean {
        if (!super.equals(other) || other !is VideoTrack2) return false
        return width == other.width && height == other.height && frameRate == other.frameRate &&
                resolution == other.resolution && hasSegmentInfo == other.hasSegmentInfo
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + frameRate.hashCode()
        result = 31 * result + resolution
        return result
    }
}
