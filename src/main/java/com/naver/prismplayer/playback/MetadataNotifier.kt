/*
 * Forwards the metadata carried by a stored MetadataEvent to the listener passed in.
 */
package com.naver.prismplayer.playback

internal class MetadataNotifier(
        private val event: PlayerEvent
) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) = listener.onMetadataChanged((event as PlayerEvent.MetadataEvent).metadata)
}
