/*
 * A stateless singleton that clears media text by sending null to a listener.
 */
package com.naver.prismplayer.playback

internal object MediaTextClearNotifier : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) = listener.onMediaTextChanged(null)
}
