package com.naver.prismplayer

/**
 * The streams of one rendition set of a media (the qualities of one video, or of one audio),
 * under the group [id].
 */
data class MediaGroup(
    val mediaStreams: List<MediaStream>,
    val id: String
)
