/*
 * Unpacks a stored VideoSizeEvent and reports its width, height, unapplied rotation and pixel
 * ratio in one listener call.
 */
package com.naver.prismplayer.playback

internal class VideoSizeNotifier(
        private val event: PlayerEvent
) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        (event as PlayerEvent.VideoSizeEvent).let {
            listener.onVideoSizeChanged(it.width, it.height, it.unappliedRotation, it.pixelRatio)
        }
    }
}
