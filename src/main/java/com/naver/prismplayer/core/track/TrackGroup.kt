package com.naver.prismplayer.core.track

/**
 * Tracks of one kind that the player can switch between (the renditions of one stream); [id] names
 * the group when the stream has several.
 */
data class TrackGroup<T : Track> @JvmOverloads constructor(val tracks: List<T>, val id: String? = null)
