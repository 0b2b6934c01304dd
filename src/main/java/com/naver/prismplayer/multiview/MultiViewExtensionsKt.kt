/*
 * Hooks multiview track-change observers and frame-metadata listeners into a player.
 */
package com.naver.prismplayer.multiview

import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.player.player
import com.naver.prismplayer.playback.Player

fun PrismPlayer.multiviewTrackChanges(observer: (String) -> Unit) {
    // With no current player, no listener is added and the observer is never called.
    player?.let { currentPlayer ->
        addEventListener(MultiViewTrackChangeListener(currentPlayer, observer))
    }
}

internal fun Player.setMultiViewFrameMetadataListener(listener: MultiViewFrameMetadataListener?) {
    setMetadataListener("MULTIVIEW_FRAME_METADATA", listener)
}
