package com.naver.prismplayer.analytics.qoe

import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.playback.PlayerError

internal class ErrorRecoverySetter(private val error: Throwable?) : (Event) -> Unit {
    override fun invoke(event: Event) {
        // Other throwables are wrapped into a PlayerError whose code the cause's type picks
        event.errorRecovery((error as? PlayerError) ?: PlayerError(ErrorCode.UNSPECIFIED, error?.message, error))
    }
}
