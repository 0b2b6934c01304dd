/*
 * Captures the new and the previous playback params and forwards them, new first, to
 * onPlaybackParamsChanged.
 */
package com.naver.prismplayer.playback

internal class PlaybackParamsChangedAction(private val params: PlaybackParams, private val previousParams: PlaybackParams) :
    (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onPlaybackParamsChanged(this.params, this.previousParams)
    }
}
