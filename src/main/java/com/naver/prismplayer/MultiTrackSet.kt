package com.naver.prismplayer

import com.naver.prismplayer.player.PrismPlayer

/**
 * The selectable tracks of a multi-track (multiview) media and the one shown first.
 */
data class MultiTrackSet(
    val defaultTrackId: String,
    val multiTracks: List<MultiTrack>,
    /** The URL template of the tracks' streams; null: none. */
    val urlTemplate: String? = null
) {
    /** Usable when it has tracks and its default is one of them. */
    val isValid: Boolean
        get() = multiTracks.isNotEmpty() && multiTracks.any { it.trackId == defaultTrackId }
}

/** The selectable tracks of the multi-track media played; null when it has none. */
val PrismPlayer.multiTracks: List<MultiTrack>?
    get() = media?.multiTrackSet?.multiTracks
