package com.naver.prismplayer

/**
 * A live to play, named by its live id: [LiveMediaLoader2] asks the live cloud for its play info,
 * passing the ad settings along.
 */
class LiveSource2 @JvmOverloads constructor(
    liveId: String,
    val adRequestId: String? = null,
    val adRequestToken: String? = null,
    val isAdEnabled: Boolean = false,
    val channelId: String? = null,
    val playerMode: String? = null,
    val adPlacement: String? = null,
    val adTagUrl: String? = null,
    title: String? = null,
    description: String? = null,
    coverUrl: String? = null
) : MediaSource2(id = liveId, title = title, description = description, coverUrl = coverUrl)
