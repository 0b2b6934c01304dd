/*
 * Forwards the dimension of a stored DimensionEvent to the listener given on each call; any other
 * event type fails the cast.
 */
package com.naver.prismplayer.playback

internal class DimensionNotifier(
    private val event: PlayerEvent
) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) =
        listener.onDimensionChanged((event as PlayerEvent.DimensionEvent).dimension)
}
