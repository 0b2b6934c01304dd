package com.naver.prismplayer.trackselection

/**
 * How a player selects its video tracks: adaptively (by the bandwidth), or with [fixedBitrate] one
 * track of the bitrate nearest to the playback's initial bitrate.
 */
class TrackSelectionConfig @JvmOverloads constructor(val fixedBitrate: Boolean = false)
