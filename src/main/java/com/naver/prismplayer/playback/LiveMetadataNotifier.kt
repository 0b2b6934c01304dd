package com.naver.prismplayer.playback

internal class LiveMetadataNotifier(
        private val metadata: Any
) : (PlayerEventListener) -> Unit {
    /**
     * Metadata is untyped; listeners must cast it.
     */
    override fun invoke(listener: PlayerEventListener) = listener.onLiveMetadataChanged(metadata)
}
