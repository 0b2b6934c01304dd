package com.naver.prismplayer.playback

import com.naver.prismplayer.PlayerFeature
import m.d.a.c.a3

open class PlaybackCacheRetryPolicy : RetryPolicy {
    override fun resolveError(
        e: Throwable,
        retryCount: Int,
        errorStateDurationMs: Long,
        player: Player2
    ): RetryPolicy.RetryDecision? {
        // Only the first failure triggers this, for media with the PLAYBACK_CACHE feature, caching
        // enabled, and an a3 error whose k2 is zero.
        if (retryCount == 0
            && player.media?.features?.contains(PlayerFeature.PLAYBACK_CACHE) == true
            && player.cacheSettings.cacheMode != CacheMode.NONE
            && e.any { it is a3 && it.k2 == 0 }
        ) {
            (player.cacheSettings.cacheKey ?: player.media?.mediaId)?.let {
                CacheStore.invalidate(it)
            }
            return RetryPolicy.proceedWithFeatures(features = setOf(PlayerFeature.PLAYBACK_CACHE))
        }

        return null
    }
}
