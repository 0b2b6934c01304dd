/*
 * Passes the cues of a stored CueTextEvent to the listener it receives.
 */
package com.naver.prismplayer.playback

internal class CueTextNotifier(
        private val event: PlayerEvent
) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) = listener.onCueText((event as PlayerEvent.CueTextEvent).cues)
}
