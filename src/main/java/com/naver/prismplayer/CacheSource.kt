package com.naver.prismplayer

/**
 * A [source] of which only a range is played ([ClippingLoader]): from [clipStart] to [clipEnd] in ms
 * of the media; a [clipEnd] of [Long.MIN_VALUE] is open (the media's end).
 */
class CacheSource @JvmOverloads constructor(
    val source: MediaSource2,
    val clipStart: Long,
    val clipEnd: Long = Long.MIN_VALUE
) : MediaSource2(
    id = source.id, url = source.url, data = source.data, extras = source.extras,
    title = source.title, description = source.description, coverUrl = source.coverUrl
)
