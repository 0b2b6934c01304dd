/*
 * Retries surface and decoder failures after increasing delays taken from delayList, one per
 * attempt, and gives up once retryCount reaches the list size. isSurfaceOrDecoderError decides
 * from the exception's causes whether the error qualifies. resolveError then picks the delay and
 * the features to apply.
 */
package com.naver.prismplayer.playback

import com.google.android.exoplayer2.ExoPlaybackException
import com.naver.prismplayer.PlayerFeature
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.video.MediaCodecVideoDecoderException

/**
 * With the default list, retry 0 waits 500 ms, retry 1 waits 1000 ms and retry 2 waits 2000 ms,
 * while retry 3 returns null. An empty list never retries.
 */
class DelayListRetryPolicy @JvmOverloads constructor(private val delayList: List<Long> = listOf(500, 1000, 2000)) :
    ErrorRecoveryPolicy {

    private fun isSurfaceOrDecoderError(e: Throwable): Boolean {
        val causes = e.toList()
        if (causes.any { it is MediaCodecRenderer.DecoderInitializationException }) {
            return true
        }
        if (causes.any { it is MediaCodecVideoDecoderException }) {
            return true
        }
        // MediaCodec failure while setting the output surface
        causes.find { it is ExoPlaybackException && it.cause is IllegalStateException }?.let { cause ->
            return cause.cause?.stackTrace?.any { it.methodName == "native_setSurface" || it.methodName == "setOutputSurface" } == true
        }
        // Only the first ExoPlaybackException that wraps an IllegalStateException is checked. If
        // one exists, its stack frames alone decide the result and this line is not reached.
        return false
    }

    override fun resolveError(
        e: Throwable,
        retryCount: Int,
        errorStateDurationMs: Long,
        player: Player
    ): ErrorRecoveryPolicy.Result? {
        if (isSurfaceOrDecoderError(e)) {
            if (retryCount < delayList.size) {
                val delayMs = delayList[retryCount]
                // The first retry asks only for CHUNKLESS_PREPARATION, and every later retry adds
                // VIDEO_HW_DECODER.
                return when (retryCount) {
                    0 -> ErrorRecoveryPolicy.proceedWithFeatures(
                        delayMs, true, setOf(
                            PlayerFeature.CHUNKLESS_PREPARATION
                        )
                    )
                    else -> ErrorRecoveryPolicy.proceedWithFeatures(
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
