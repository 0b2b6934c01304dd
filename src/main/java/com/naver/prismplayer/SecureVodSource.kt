package com.naver.prismplayer

/**
 * A secure VOD ([SecureVodMediaLoader]): its stream [url] of the [resolution] (the shorter side in
 * pixels), whose keys come from [licenseUrl].
 */
class SecureVodSource @JvmOverloads constructor(
    id: String,
    url: String,
    val resolution: Int = 0,
    val licenseUrl: String? = null,
    title: String? = null
) : MediaSource2(id = id, url = url, title = title)
