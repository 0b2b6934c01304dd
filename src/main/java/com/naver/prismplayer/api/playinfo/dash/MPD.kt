package com.naver.prismplayer.api.playinfo.dash

import com.naver.prismplayer.core.track.Track

/**
 * A VOD's DASH media presentation as the play API v3 answers it: the video's [id], its
 * [durationMs], the video and audio [representations] (each one file of its [Representation.uri])
 * and the [subtitles].
 */
data class MPD(
    val id: String? = null,
    val durationMs: Long = 0L,
    val representations: List<Representation> = emptyList(),
    val subtitles: List<Subtitle> = emptyList()
) {
    val videoId: String?
        get() = id
}

/** One encoding of the video or its audio: where it is ([uri]) and what it is ([track]). */
data class Representation(
    val uri: String,
    val track: Track,
    val mimeType: String? = null
)

/** A caption file ([source]'s text is its URL) in the language [lang], made by [creator]. */
data class Subtitle(
    val lang: String? = null,
    val source: Source? = null,
    val creator: Creator? = null
) {
    data class Source(val text: String? = null)

    data class Creator(val type: String? = null, val name: String? = null)
}
