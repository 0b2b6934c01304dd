package com.naver.prismplayer.ui.geometry

import com.naver.prismplayer.player.PrismPlayer

fun PrismPlayer?.isNotGlad(): Boolean {
    // A null player counts as not GLAD = false.
    this ?: return false
    return if (state.isPrepared) {
        if (state.isPrepared) {
            // Case-insensitive match; missing media or type reads as empty, so true.
            !media?.liveMeta?.type.orEmpty().contains("GLAD", true)
        } else {
            false
        }
    } else {
        true
    }
}

/** Whether the media played has a picture: video tracks, or a video size told by its decoder. */
fun PrismPlayer.hasVideo(): Boolean = videoTracks.isNotEmpty() || videoWidth > 0

/** Whether the player holds a stream it plays or can go on playing (loaded, buffering, playing or paused). */
val PrismPlayer.isActive: Boolean
    get() = state == PrismPlayer.State.LOADED || state.isBuffering || state == PrismPlayer.State.PLAYING ||
        state == PrismPlayer.State.PAUSED

/** Whether the player is paused. */
val PrismPlayer.isPaused: Boolean
    get() = state == PrismPlayer.State.PAUSED
