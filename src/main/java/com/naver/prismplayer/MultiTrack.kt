package com.naver.prismplayer

/**
 * One selectable track of a multi-track (multiview) media. [mediaStreamSet] holds the layout of the
 * streams composed in it, when the track is a composed view.
 */
data class MultiTrack(
    val trackId: String,
    val streamId: String? = null,
    val mediaStreamSet: MultiTrackSetProvider? = null,
    val isDefault: Boolean = false
)
