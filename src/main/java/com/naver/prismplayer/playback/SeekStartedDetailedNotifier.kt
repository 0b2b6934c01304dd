/*
 * Passes the position and previousPosition of a stored SeekStartedEvent, plus the fromUser flag,
 * to the three-argument onSeekStarted.
 */
package com.naver.prismplayer.playback

internal class SeekStartedDetailedNotifier(
        private val event: PlayerEvent,
        private val fromUser: Boolean
) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) = (event as PlayerEvent.SeekStartedEvent).let {
        listener.onSeekStarted(it.position, it.previousPosition, fromUser)
    }
}
