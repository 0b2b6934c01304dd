/*
 * Recovers from playlist-loading errors on a stream that has a manifest resource, for at most four
 * attempts (retryCount 0 to 3). A VOD stream with HLS_FAST_CONVERT retries with that feature;
 * otherwise the manifest and its cached data are dropped and playback retries with HLS_TEMPLATE.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.PlayerFeature
import com.naver.prismplayer.player.CacheStore

class CacheResetRetryPolicy : ErrorRecoveryPolicy {
    override fun resolveError(
        e: Throwable,
        retryCount: Int,
        errorStateDurationMs: Long,
        player: Player
    ): ErrorRecoveryPolicy.Result? {
        val mediaSource = player.mediaStreamSource ?: return null

        mediaSource.manifestResource ?: return null

        // The error qualifies only if getExoPlayerException finds a match for 0 or, failing that,
        // 2. With neither, null is returned.
        val playlistError = e.getExoPlayerException(0)
            ?: e.getExoPlayerException(2)
        if (playlistError != null) {
            if (retryCount <= 3) {
                if (!mediaSource.isLive && PlayerFeature.HLS_FAST_CONVERT in mediaSource.features) {
                    return ErrorRecoveryPolicy.proceedWithFeatures(
                        features = setOf(PlayerFeature.HLS_FAST_CONVERT)
                    )
                }

                // A required manifest is never reset, so this policy returns null instead of
                // retrying.
                if (mediaSource.manifestResource?.isRequired == true) {
                    return null
                }

                // mediaSource manifest reset
                mediaSource.manifestResource = null
                (mediaSource.extra["extra_player_cache_key"] as? String)?.let {
                    // The cache is cleared only for a String key. The manifest is nulled either
                    // way, so a later call on this source stops at the manifest check.
                    CacheStore.clearCache(it)
                }
                return ErrorRecoveryPolicy.proceedWithFeatures(
                    features = setOf(PlayerFeature.HLS_TEMPLATE)
                )
            }
        }
        return null
    }
}
