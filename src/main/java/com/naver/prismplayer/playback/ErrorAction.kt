/*
 * Holds a PlayerError and reports it by calling onError on the listener it is applied to.
 */
package com.naver.prismplayer.playback

internal class ErrorAction(private val error: PlayerError) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onError(this.error)
    }
}
