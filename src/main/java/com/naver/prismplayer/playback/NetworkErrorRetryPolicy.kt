package com.naver.prismplayer.playback

import m.d.a.c.g5.y

class NetworkErrorRetryPolicy : RetryPolicy {
    override fun resolveError(e: Throwable, retryCount: Int, errorStateDurationMs: Long, player: Player2): RetryPolicy.RetryDecision? {
        // Only errors whose cause chain contains a y are retried here; anything else returns null.
        return if (e.findCause { it is y } != null) {
            RetryPolicy.restartWithFeatures()
        } else null
    }
}
