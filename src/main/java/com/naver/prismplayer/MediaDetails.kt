package com.naver.prismplayer

import com.naver.prismplayer.ad.TimeSource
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
    val url: String? = null,
    /** The media's title (its subject, unless a snapshot names another). */
    val title: String? = subject,
    /** The ad's time source (the custom params of its ad requests), for an ad of the ad service. */
    val timeSource: TimeSource? = null,
    /** The ad service's own state of the source the media was loaded from. */
    val sourceState: Any? = null
) {
    /** The media's id: its live id, else its content or video id. */
    val id: String?
        get() = liveId ?: contentId ?: videoId

    /** Names nothing: no id and no url. */
    val isEmpty: Boolean
        get() = id == null && url == null
}
