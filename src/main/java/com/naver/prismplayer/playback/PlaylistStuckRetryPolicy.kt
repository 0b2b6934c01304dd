package com.naver.prismplayer.playback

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
        player: Player2
    ): ErrorRecoveryPolicy.RecoveryResult? {
        return e.firstOrNull {
            // Only a cause in the chain of this exact type with the t1 flag set counts as stuck.
            it is com.google.android.exoplayer2.source.hls.b0.i.e && it.t1
        }?.let {
            ErrorRecoveryPolicy.RecoveryResult(
                2,
                delayMs,
                data = mapOf<String, Boolean>("ASSERT_PLAYLIST_STUCK" to true)
            )
        }
    }
}
