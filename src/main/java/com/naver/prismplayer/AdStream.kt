/*
 * Describes a media's identity and details for ad and statistics requests. As a data class, two
 * AdStreams are equal when every field matches. mediaId defaults to streamId when not given.
 */
package com.naver.prismplayer

import com.naver.prismplayer.live.LiveStatus

/**
 * The identity of a [Media] for ads and statistics: the stream and media ids the ad and stat
 * servers know it by, with its title and description.
 *
 * @property defaultTagId ad tag used when the media names none
 */
data class AdStream @JvmOverloads constructor(
    val streamId: String = "",
    val mediaId: String = streamId,
    val title: String? = null,
    val description: String? = null,
    val isLowLatency: Boolean = false,
    val defaultTagId: String? = null,
    /** A VOD's master video id and content id, and the QoE transaction it plays under. */
    val naId: String? = null,
    val valueId: String? = null,
    val movieId: String? = null,
    /** When a live opened (epoch ms), its status and whether it can be watched back. */
    val startTime: Long = 0L,
    val serviceId: Int = 0,
    val liveStatus: LiveStatus? = null,
    val timeMachine: Boolean = false,
    /** The service the stat servers file the media under ("com.naver.vod2" ...). */
    val packageName: String? = null,
    val provider: String? = null,
    val isContentOf: Boolean = false,
    /** Shown letterboxed as a preview. */
    val isVerticalDim: Boolean = false,
    val trafficThrottling: Long = 0L,
    val userId: String? = null,
    val userName: String? = null,
    val userImage: String? = null,
    /** When the media stops being playable (epoch ms); 0 when never. */
    val expireTime: Long = 0L,
    /** The media is itself an ad, played on its own rather than around content (an out-stream ad). */
    val outStream: Boolean = false
) {
    /**
     * This is the same flag as outStream, exposed as a method.
     */
    fun isOutStream(): Boolean = outStream

    /** The QoE transaction ([movieId]), video ([naId]) and service ([serviceId]) the ad requests name. */
    fun tid(): String? = movieId

    /**
     * The video id is naId, and sid is the service id, which is 0 when none was given.
     */
    fun vid(): String? = naId

    fun sid(): Int = serviceId
}
