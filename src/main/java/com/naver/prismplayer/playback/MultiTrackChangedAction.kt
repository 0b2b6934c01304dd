/*
 * Wraps a MultiTrack value and forwards it to onMultiTrackChanged on the listener it is applied
 * to.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.MultiTrack

internal class MultiTrackChangedAction(private val multiTrack: MultiTrack) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onMultiTrackChanged(this.multiTrack)
    }
}
