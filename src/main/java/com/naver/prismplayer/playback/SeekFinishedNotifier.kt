/*
 * Reports the position of a stored SeekFinishedEvent, plus the fromUser flag given at
 * construction, to a listener.
 */
package com.naver.prismplayer.playback

internal class SeekFinishedNotifier(
        private val event: PlayerEvent,
        private val fromUser: Boolean
) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) = listener.onSeekFinished((event as PlayerEvent.SeekFinishedEvent).position, fromUser)
}
