package com.naver.prismplayer.live

import com.naver.prismplayer.Media

/**
 * Only live media with a detail request gets a cloud provider; otherwise null.
 */
fun createDefaultLiveProvider(media: Media): LiveProvider? = when {
    media.isLive && media.apiRequest.detail != null -> LiveCloudProvider()
    else -> null
}
