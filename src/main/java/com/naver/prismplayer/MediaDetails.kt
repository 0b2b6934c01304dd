package com.naver.prismplayer

import com.naver.prismplayer.live.LiveStatus

/**
 * What a live media is: its ids, subject, open time (epoch ms, 0 when unknown), status, whether it
 * can be watched back (time machine) and the service it belongs to.
 */
data class MediaDetails @JvmOverloads constructor(
    val liveId: String? = null,
    val contentId: String? = null,
    val videoId: String? = null,
    val subject: String? = null,
    val open: Long = 0L,
    val status: LiveStatus? = null,
    val timeMachine: Boolean = false,
    val liveServiceId: String? = null,
    /** What kind of media this is ("GLAD" for an ad of the ad service); null for plain content. */
    val type: String? = null,
    /** Where a playback of the media was (ms) and the url it played (a snapshot's). */
    val position: Long = 0L,
    val url: String? = null
) {
    /** The media's id: its live id, else its content or video id. */
    val id: String?
        get() = liveId ?: contentId ?: videoId

    /** Names nothing: no id and no url. */
    val isEmpty: Boolean
        get() = id == null && url == null
}
