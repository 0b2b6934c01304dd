package com.naver.prismplayer.glad

import com.naver.prismplayer.MediaSource2

/**
 * A source that plays [baseSource] as content of the ad service (GLAD): [GladAwareLoader] loads
 * the base source and marks its media as GLAD, carrying the ad service's [sourceState].
 */
class GladMediaSource @JvmOverloads constructor(
    val baseSource: MediaSource2,
    val sourceState: Any? = null
) : MediaSource2(
    baseSource.id, baseSource.url, baseSource.data, baseSource.extras,
    baseSource.title, baseSource.description, baseSource.coverUrl
)
