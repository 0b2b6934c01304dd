package com.naver.prismplayer.playback

import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker

/**
 * Reports a stuck playlist so the player can retry after delayMs, which defaults to 3000.
 */
class PlaylistStuckRetryPolicy(
    private val delayMs: Long = 3000L
) : ErrorRecoveryPolicy {

    override fun resolveError(
        e: Throwable,
        retryCount: Int,
        errorStateDurationMs: Long,
        player: Player
    ): ErrorRecoveryPolicy.Result? {
        return e.firstOrNull {
            // Only a cause in the chain of this exact type with its playlist's url counts as stuck.
            it is HlsPlaylistTracker.PlaylistStuckException && it.url != null
        }?.let {
            ErrorRecoveryPolicy.Result(
                2,
                delayMs,
                extras = mapOf<String, Boolean>("ASSERT_PLAYLIST_STUCK" to true)
            )
        }
    }
}
