/*
 * Default error path for a Player: records the throwable, emits an ErrorEvent to any listener,
 * then resets state to IDLE.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.player.PrismPlayer

/**
 * Error 발생시 처리
 */
interface ErrorHandler : Player {
    fun onError(throwable: Throwable) {
        this.throwable = throwable
        eventListener?.invoke(PlayerEvent.ErrorEvent(throwable))
        state = PrismPlayer.State.IDLE
    }
}
