package com.naver.prismplayer

/**
 * A media given as text: a DASH MPD (XML) or a live or VOD play info (JSON), read by
 * [BaseLoaderWrapper], with the [subtitle] (a caption URL, optional) in [language] shown with it.
 */
class TextSource @JvmOverloads constructor(
    val text: String,
    title: String? = null,
    description: String? = null,
    coverUrl: String? = null,
    val subtitle: String? = null,
    val language: String? = null
) : MediaSource2(id = "text://${text.hashCode()}", data = text, title = title, description = description, coverUrl = coverUrl)
