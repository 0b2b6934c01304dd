/*
 * Calls the two-argument onSeekStarted with the position of a stored SeekStartedEvent and
 * fromUser, leaving out previousPosition.
 */
package com.naver.prismplayer.playback

internal class SeekStartedNotifier(
        private val event: PlayerEvent,
        private val fromUser: Boolean
) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) = listener.onSeekStarted((event as PlayerEvent.SeekStartedEvent).position, fromUser)
}
