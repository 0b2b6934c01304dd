/*
 * Stores an audio focus change code and forwards it unchanged to onAudioFocusChange for the
 * listener it is invoked with.
 */
package com.naver.prismplayer.playback

internal class AudioFocusChangeAction(private val focusChange: Int) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onAudioFocusChange(this.focusChange)
    }
}
