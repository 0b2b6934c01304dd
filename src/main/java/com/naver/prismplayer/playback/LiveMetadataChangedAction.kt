package com.naver.prismplayer.playback

/**
 * Metadata is untyped; listeners must check its type themselves.
 */
internal class LiveMetadataChangedAction(private val metadata: Any) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onLiveMetadataChanged(this.metadata)
    }
}
