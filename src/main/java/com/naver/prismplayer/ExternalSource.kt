package com.naver.prismplayer

/**
 * A stream the host app made itself ([MediaItemLoader]): the [stream] to play and whether it is a
 * live.
 */
class ExternalSource @JvmOverloads constructor(
    id: String,
    val stream: MediaStream,
    val isLive: Boolean = false,
    title: String? = null,
    description: String? = null,
    coverUrl: String? = null
) : MediaSource2(id = id, url = stream.uri.toString(), title = title, description = description, coverUrl = coverUrl)
