package com.naver.prismplayer.playback

/**
 * The list itself may hold null entries, passed through unchanged.
 */
internal class MetadataChangedAction(private val metadata: List<Metadata?>) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onMetadataChanged(this.metadata)
    }
}
