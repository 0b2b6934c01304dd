package com.naver.prismplayer.analytics.qoe

import com.naver.prismplayer.playback.PlayerError

internal class ErrorRecoverySetter(private val error: Throwable?) : (Event) -> Unit {
    override fun invoke(event: Event) {
        // Other throwables are wrapped into a PlayerError
        event.errorRecovery((error as? PlayerError) ?: PlayerError.wrap(error))
    }
}
