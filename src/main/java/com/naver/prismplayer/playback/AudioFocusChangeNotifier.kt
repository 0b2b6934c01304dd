/*
 * Passes the focus change value of a stored AudioFocusEvent to each listener it is invoked with.
 */
package com.naver.prismplayer.playback

internal class AudioFocusChangeNotifier(
        private val event: PlayerEvent
) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) = listener.onAudioFocusChange((event as PlayerEvent.AudioFocusEvent).focusChange)
}
