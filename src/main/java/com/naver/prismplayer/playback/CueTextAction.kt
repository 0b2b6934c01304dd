/*
 * Keeps a cue text string and delivers it to the listener's onCueText.
 */
package com.naver.prismplayer.playback

internal class CueTextAction(private val text: String) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onCueText(this.text)
    }
}
