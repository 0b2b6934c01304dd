package com.naver.prismplayer.core.track

/**
 * Tracks of one kind that the player can switch between (the renditions of one stream).
 */
data class TrackGroup<T : Track>(val tracks: List<T>)
