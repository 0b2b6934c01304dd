/*
 * Carries an audio session id and passes it to the listener's onAudioSessionId when invoked.
 */
package com.naver.prismplayer.playback

internal class AudioSessionIdAction(private val sessionId: Int) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onAudioSessionId(this.sessionId)
    }
}
