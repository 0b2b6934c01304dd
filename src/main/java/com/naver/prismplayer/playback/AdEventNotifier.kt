/*
 * Passes the ad payload of a stored AdEvent to each listener it is invoked with.
 */
package com.naver.prismplayer.playback

internal class AdEventNotifier(
        private val event: PlayerEvent
) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) = listener.onAdEvent((event as PlayerEvent.AdEvent).adEvent)
}
