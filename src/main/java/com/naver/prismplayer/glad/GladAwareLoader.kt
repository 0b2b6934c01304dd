/*
 * Wraps a MediaLoader so that each GladMediaSource is loaded through its base source and then
 * tagged with GLAD details, while other sources go straight to the base loader.
 */
package com.naver.prismplayer.glad

import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaDetails
import com.naver.prismplayer.MediaLoader
import com.naver.prismplayer.MediaSource2
import com.naver.prismplayer.ad.TimeSource
import io.reactivex.Single
import io.reactivex.functions.Function

class GladAwareLoader(val baseLoader: MediaLoader) : MediaLoader {
    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        if (source !is GladMediaSource) {
            return baseLoader.load(source, param)
        }
        if (!isGladAvailable()) {
            // fallback to media loader if glad implementation does not exist
            return baseLoader.load(source.baseSource, param)
        }

        // The mapper replaces, rather than merges, whatever details the base loader produced,
        // keeping only the source state and freshly built custom params.
        return source.run {
            baseLoader.load(baseSource, param).map(MediaMapper(sourceState))
        }
    }


    // Replaces the loaded media's details with GLAD details carrying the source state.
    private class MediaMapper(private val sourceState: Any?) : Function<Media, Media> {
        /**
         * Custom params are computed from the loaded media, so the duration and content ids come
         * from the base loader's result.
         */
        override fun apply(media: Media): Media {
            val details = MediaDetails(
                type = "GLAD",
                timeSource = TimeSource(
                    customParams = buildCustomParams(media)
                ),
                sourceState = sourceState
            )
            return media.toBuilder().details(details).build()
        }
    }
}
