/*
 * Reports a float speed as a truncated percentage, so 1.25F reaches listeners as 125.
 */
package com.naver.prismplayer.playback

internal class PlaybackSpeedNotifier(
        private val speed: Float
) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) = listener.onPlaybackSpeedChanged((speed * 100F).toInt())
}
