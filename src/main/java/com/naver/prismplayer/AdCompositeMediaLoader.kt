/*
 * Declares the loader a player uses for the content around its ads. It gives the content's media
 * and carries two pieces of state set by the player: whether the ads are done, and where playback
 * stood. The source-backed implementation keeps that state but loads the same source each time.
 */
package com.naver.prismplayer

import com.naver.prismplayer.playback.PlaybackSnapshot
import io.reactivex.Single

/**
 * Loads the content a player plays around its ads: [load] gives the content's media, resumed from
 * [snapshot] (where the content stood when an ad took over) until the ads have completed
 * ([adCompleted]).
 */
interface AdCompositeMediaLoader {
    var adCompleted: Boolean

    var snapshot: PlaybackSnapshot?

    fun load(): Single<Media>
}

/**
 * An [AdCompositeMediaLoader] of one [source]: its media is what [loader] makes of it.
 */
class SourceAdCompositeMediaLoader @JvmOverloads constructor(
    private val loader: MediaLoader,
    private val source: MediaSource2,
    private val param: MediaLoader.LoadParam = MediaLoader.LoadParam()
) : AdCompositeMediaLoader {
    /**
     * The state starts as no ads completed and no snapshot.
     */
    override var adCompleted: Boolean = false

    override var snapshot: PlaybackSnapshot? = null

    /**
     * The load ignores adCompleted and snapshot. Each call asks the loader for the source again
     * with the same param.
     */
    override fun load(): Single<Media> = loader.load(source, param)
}
