/*
 * Stateless singleton whose only work is calling onPlayStarted on the given listener.
 */
package com.naver.prismplayer.playback

internal object PlayStartedAction : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onPlayStarted()
    }
}
