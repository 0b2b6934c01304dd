/*
 * A source that wraps another one. It copies the base's id, URL, data, extras and texts, and keeps
 * a snapshot and a clear flag for the loader that plays it on. The copied fields let it stand in
 * anywhere the base source could.
 */
package com.naver.prismplayer

import com.naver.prismplayer.playback.PlaybackSnapshot

/**
 * A source played on from where an earlier playback left it ([SnapshotMediaLoader]): its
 * [baseSource] is loaded, and the media's details take the [snapshot]'s url and position, or are
 * cleared when [clearDetails] is set.
 */
class ChainSource @JvmOverloads constructor(
    private val baseSource: MediaSource2,
    private val snapshot: PlaybackSnapshot? = null,
    private val clearDetails: Boolean = false
) : MediaSource2(
    id = baseSource.id, url = baseSource.url, data = baseSource.data, extras = baseSource.extras,
    title = baseSource.title, description = baseSource.description, coverUrl = baseSource.coverUrl
) {
    /**
     * These plain getters expose the private constructor values.
     */
    fun baseSource(): MediaSource2 = baseSource

    fun snapshot(): PlaybackSnapshot? = snapshot

    fun shouldClearDetails(): Boolean = clearDetails
}
