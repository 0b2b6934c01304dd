/*
 * Keeps no state between calls: the delay comes from retryCount alone, so the same count always
 * gives the same delay.
 */
package com.naver.prismplayer.player

import com.naver.prismplayer.playback.ErrorRecoveryPolicy
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.any
import java.io.IOException

/**
 * Restarts a playback that failed on its network or source (an [IOException] in the error's cause
 * chain), waiting [initialDelayMs] before the first retry and twice as long before each further
 * one, never more than [maxDelayMs]. Other errors are left to the next policy.
 */
class BackoffRetryPolicy @JvmOverloads constructor(
    private val initialDelayMs: Long = 1000L,
    private val maxDelayMs: Long = 15000L
) : ErrorRecoveryPolicy {

    override fun resolveError(
        e: Throwable,
        retryCount: Int,
        errorStateDurationMs: Long,
        player: Player
    ): ErrorRecoveryPolicy.Result? {
        if (!e.any { it is IOException }) return null
        return ErrorRecoveryPolicy.restartWithFeatures(delayMs = delayOf(retryCount))
    }

    private fun delayOf(retryCount: Int): Long {
        var delayMs = initialDelayMs
        // At most 30 doublings, so a huge retryCount neither loops long nor multiplies past 2^30
        // times the initial delay; a negative count doubles nothing. Defaults: retry 0 waits 1000,
        // 1 waits 2000, 3 waits 8000, and 4 gives 16000, capped to 15000.
        repeat(retryCount.coerceAtMost(MAX_DOUBLINGS)) { delayMs *= 2 }
        return delayMs.coerceAtMost(maxDelayMs)
    }

    private companion object {
        const val MAX_DOUBLINGS = 30
    }
}
