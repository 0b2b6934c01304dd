package com.naver.prismplayer.playback

import com.google.android.exoplayer2.source.BehindLiveWindowException

class NetworkErrorRetryPolicy : ErrorRecoveryPolicy {
    override fun resolveError(e: Throwable, retryCount: Int, errorStateDurationMs: Long, player: Player): ErrorRecoveryPolicy.Result? {
        // Only errors whose cause chain contains a BehindLiveWindowException are retried here; anything else returns null.
        return if (e.findCause { this is BehindLiveWindowException } != null) {
            ErrorRecoveryPolicy.restartWithFeatures()
        } else null
    }
}
