package com.naver.prismplayer.playback

import com.naver.prismplayer.MultiTrack

/**
 * Null multi-track values are forwarded to listeners unchanged.
 */
internal class MultiTrackChangedAction(private val multiTrack: MultiTrack?) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onMultiTrackChanged(this.multiTrack)
    }
}
