package com.naver.prismplayer

/**
 * An archived media played with a hint of how to play it ([MetaHintSourceLoader]): the [hintType]
 * ("hint.dva.meta": the device's Dolby Vision meta in [hintData]) and its [hintData].
 */
class ArchiveSource @JvmOverloads constructor(
    id: String,
    url: String,
    val hintType: String,
    val hintData: Any? = null,
    title: String? = null,
    description: String? = null,
    coverUrl: String? = null
) : MediaSource2(id = id, url = url, title = title, description = description, coverUrl = coverUrl)
