/*
 * Stateless singleton that only calls onLoaded on the listener it is given.
 */
package com.naver.prismplayer.playback

internal object LoadedAction : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onLoaded()
    }
}
