/*
 * Decorates another MediaLoader so that the cover URL, title and description set on a source
 * replace those in the loaded Media; a FilteredSource gets the loaded result unchanged.
 */
package com.naver.prismplayer

import com.naver.prismplayer.util.nonBlankOrNull
import com.naver.prismplayer.util.toUriOrNull
import io.reactivex.Single

class SourceOverrideLoader(private val baseLoader: MediaLoader) : MediaLoader {

    override fun load(source: MediaSource2, param: MediaLoaderParam): Single<Media> {
        if (source is FilteredSource) {
            return baseLoader.load(source, param)
        }
        // Cover, title and description set on the source take precedence over the loaded ones
        return baseLoader.load(source, param)
            .map {
                var media = it
                // A null, blank or unparseable cover URL falls back to the media's current data
                // spec uri.
                val coverUrl = source.coverUrl?.nonBlankOrNull()?.toUriOrNull()
                    ?: media.dataSpec.uri
                val title = source.title?.nonBlankOrNull() ?: media.adStream?.title
                val desc = source.description?.nonBlankOrNull() ?: media.adStream?.description
                it.toBuilder().apply {
                    // The uri is always rewritten, but to its old value when no override applies.
                    dataSpec = it.dataSpec.copy(uri = coverUrl)
                    // When the media has no ad stream, it stays null and the source title and
                    // description are dropped.
                    adStream = it.adStream?.copy(title = title, description = desc)
                }.build()
            }
    }
}
