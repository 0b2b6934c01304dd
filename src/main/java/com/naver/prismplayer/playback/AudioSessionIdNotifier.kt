/*
 * Hands the session id of a stored AudioSessionEvent to the listener passed in.
 */
package com.naver.prismplayer.playback

internal class AudioSessionIdNotifier(
        private val event: PlayerEvent
) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) = listener.onAudioSessionId((event as PlayerEvent.AudioSessionEvent).sessionId)
}
