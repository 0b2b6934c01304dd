/*
 * Lets a media describe its own loading, as a Single, without going through a MediaLoader.
 */
package com.naver.prismplayer

import io.reactivex.Single

/**
 * A media that knows how to load itself (from a play info it holds, or a media loaded before).
 * [toSource] makes it a [Source] a player can be given.
 */
interface SourceSpec {
    fun loadMedia(): Single<Media>
}
