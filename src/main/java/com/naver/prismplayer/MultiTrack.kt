package com.naver.prismplayer

import android.net.Uri

/**
 * One selectable track of a multi-track (multiview) media. [mediaStreamSet] holds the layout of the
 * streams composed in it, when the track is a composed view.
 */
data class MultiTrack(
    val trackId: String,
    val streamId: String? = null,
    val mediaStreamSet: MultiTrackSetProvider? = null,
    val isDefault: Boolean = false,
    /** The track's own address, when it is played apart from the media's streams; null: none. */
    val uri: Uri? = null
)
