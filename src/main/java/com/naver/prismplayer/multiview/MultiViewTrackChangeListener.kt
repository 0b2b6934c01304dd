/*
 * Calls back with the track id on each multi-track change; the released check runs per event, so
 * changes arriving after release are dropped.
 */
package com.naver.prismplayer.multiview

import com.naver.prismplayer.MultiTrack
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.player.EventListener

/**
 * Tells [observer] the id of the multi-view track [player] plays each time it changes, until the
 * player is released.
 */
internal class MultiViewTrackChangeListener(
    private val player: Player,
    private val observer: (String) -> Unit
) : EventListener {

    override fun onMultiTrackChanged(multiTrack: MultiTrack) {
        if (!player.isReleased) observer(multiTrack.trackId)
    }
}
