package com.naver.prismplayer.playback

import com.google.android.exoplayer2.video.t
import com.naver.prismplayer.PlayerFeature
import m.d.a.c.a3
import m.d.a.c.e5.u

/**
 * Retries surface and decoder errors with delays 500, 1000 and 2000 ms by attempt; once the list
 * runs out, null is returned.
 */
class DelayListRetryPolicy @JvmOverloads constructor(private val delayList: List<Long> = listOf(500, 1000, 2000)) :
    ErrorRecoveryPolicy {

    private fun isSurfaceOrDecoderError(e: Throwable): Boolean {
        // Every cause in the chain is checked, not only the top-level throwable.
        val causes = e.toList()
        if (causes.any { it is u.b }) {
            return true
        }
        if (causes.any { it is t }) {
            return true
        }
        // MediaCodec failure while setting the output surface
        causes.find { it is a3 && it.cause is IllegalStateException }?.let { cause ->
            return cause.stackTrace.any { it.methodName == "native_setSurface" || it.methodName == "setOutputSurface" }
        }
        return false
    }

    override fun resolveError(
        e: Throwable,
        retryCount: Int,
        errorStateDurationMs: Long,
        player: Player2
    ): ErrorRecoveryPolicy.RecoveryResult? {
        if (isSurfaceOrDecoderError(e)) {
            if (retryCount < delayList.size) {
                val delayMs = delayList[retryCount]
                // The first retry enables chunkless preparation only; later retries also add
                // VIDEO_HW_DECODER.
                return when (retryCount) {
                    0 -> ErrorRecoveryPolicy.DEFAULT_ACTION.proceedWithFeatures(
                        delayMs, true, setOf(
                            PlayerFeature.CHUNKLESS_PREPARATION
                        )
                    )
                    else -> ErrorRecoveryPolicy.DEFAULT_ACTION.proceedWithFeatures(
                        delayMs, true, setOf(
                            PlayerFeature.CHUNKLESS_PREPARATION, PlayerFeature.VIDEO_HW_DECODER
                        )
                    )
                }
            }
        }
        return null
    }
}
