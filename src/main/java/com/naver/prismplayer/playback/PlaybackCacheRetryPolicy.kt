/*
 * On the first failure only, when the media has the PLAYBACK_CACHE feature, caching is on and the
 * error chain holds an ExoPlaybackException of type 0, this drops the cached entry and continues
 * with that feature.
 */
package com.naver.prismplayer.playback

import com.google.android.exoplayer2.ExoPlaybackException
import com.naver.prismplayer.PlayerFeature
import com.naver.prismplayer.player.CacheStore

open class PlaybackCacheRetryPolicy : ErrorRecoveryPolicy {
    override fun resolveError(
        e: Throwable,
        retryCount: Int,
        errorStateDurationMs: Long,
        player: Player
    ): ErrorRecoveryPolicy.Result? {
        // Later retries or other errors fall through and return null.
        if (retryCount == 0
            && player.media?.features?.contains(PlayerFeature.PLAYBACK_CACHE) == true
            && player.cacheSettings.cacheMode != CacheMode.NONE
            && e.any { it is ExoPlaybackException && it.type == 0 }
        ) {
            (player.cacheSettings.cacheKey ?: player.media?.meta?.id)?.let {
                // The key is cacheKey, or the media meta id if that is null; with neither, nothing
                // is invalidated but the result is still returned.
                CacheStore.invalidate(it)
            }
            return ErrorRecoveryPolicy.proceedWithFeatures(features = setOf(PlayerFeature.PLAYBACK_CACHE))
        }

        return null
    }
}
