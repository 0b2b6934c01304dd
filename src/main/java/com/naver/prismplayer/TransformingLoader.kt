/*
 * Wraps another MediaLoader. A FilteredSource is loaded through its inner source, and the loaded
 * Media is then passed through the source's filter. Any other source goes straight to the base
 * loader.
 */
package com.naver.prismplayer

import io.reactivex.Single
import io.reactivex.functions.Function

class TransformingLoader(
    private val baseLoader: MediaLoader
) : MediaLoader {

    private class ResultMapper(
        private val source: MediaSource2
    ) : Function<Media, Media> {
        override fun apply(it: Media): Media {
            // The cast holds because load() only builds a ResultMapper for a FilteredSource.
            source as FilteredSource
            return source.filter.invoke(it)
        }
    }

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        return if (source is FilteredSource) {
            baseLoader.load(source.source, param)
                .map(ResultMapper(source))
        } else {
            baseLoader.load(source, param)
        }
    }
}
