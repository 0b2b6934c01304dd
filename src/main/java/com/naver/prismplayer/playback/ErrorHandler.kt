package com.naver.prismplayer.playback

/**
 * Error 발생시 처리
 */
interface ErrorHandler : Player2 {
    fun onError(throwable: Throwable) {
        // The error is stored before listeners hear of it, and the state drops to IDLE only after
        // they are told.
        setError(throwable)
        stateListener?.invoke(PlayerEvent.ErrorEvent(throwable))
        setState(PlayerStatus.IDLE)
    }
}
