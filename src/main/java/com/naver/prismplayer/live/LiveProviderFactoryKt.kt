package com.naver.prismplayer.live

import com.naver.prismplayer.Media

/**
 * Only live media with a polling-status request gets a cloud provider; otherwise null.
 */
fun createDefaultLiveProvider(media: Media): LiveProvider? = when {
    media.isLive && media.apiRequest?.pollingStatus != null -> LiveCloudProvider()
    else -> null
}
