/*
 * Captures width, height, rotation and pixel ratio and forwards all four unchanged, in that order,
 * to the listener's onVideoSizeChanged callback.
 */
package com.naver.prismplayer.playback

internal class VideoSizeChangedAction(private val width: Int, private val height: Int, private val rotation: Int, private val pixelRatio: Float) :
    (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onVideoSizeChanged(this.width, this.height, this.rotation, this.pixelRatio)
    }
}
