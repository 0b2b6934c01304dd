package com.naver.prismplayer

/**
 * The streams of one rendition set of a media (the qualities of one video, or of one audio),
 * under the group [id].
 */
data class MediaGroup(
    val mediaStreams: List<MediaStream>,
    val id: String
) {
    /** The stream type of the set (that of its first stream); [StreamType.UNKNOWN] when it is empty. */
    val type: StreamType
        get() = mediaStreams.firstOrNull()?.streamType ?: StreamType.UNKNOWN
}
