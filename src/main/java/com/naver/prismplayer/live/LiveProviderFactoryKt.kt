package com.naver.prismplayer.live

import com.naver.prismplayer.Media

/**
 * Only live media with a polling-status request gets a cloud provider (a time-machine live's
 * through [TimeMachineLiveProvider]); otherwise null.
 */
fun createDefaultLiveProvider(media: Media): LiveProvider? = when {
    media.isLive && media.apiRequest?.pollingStatus != null ->
        if (media.details?.timeMachine == true) TimeMachineLiveProvider(LiveCloudProvider()) else LiveCloudProvider()
    else -> null
}
