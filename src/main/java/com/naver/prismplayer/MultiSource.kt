package com.naver.prismplayer

/**
 * Several sources played as one media ([CompositeMediaLoader]): each is loaded, and the media keeps
 * only the video tracks all of them have.
 */
class MultiSource @JvmOverloads constructor(
    val sources: List<MediaSource2>,
    id: String = sources.joinToString(separator = "|", prefix = "multi://") { it.id }
) : MediaSource2(id = id)
