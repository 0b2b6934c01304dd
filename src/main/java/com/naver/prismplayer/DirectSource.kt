package com.naver.prismplayer

/**
 * A stream played as it is named: its [url] becomes the media's one stream, whatever its form,
 * with the source's title, description and cover ([DirectSourceLoader]; no override step).
 */
class DirectSource @JvmOverloads constructor(
    url: String,
    title: String? = null,
    description: String? = null,
    coverUrl: String? = null
) : MediaSource2(id = url, url = url, title = title, description = description, coverUrl = coverUrl)
