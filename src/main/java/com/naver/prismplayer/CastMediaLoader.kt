/*
 * Loads a cast source by asking the source's spec for its media. Any other source gets the
 * unsupported result.
 */
package com.naver.prismplayer

import io.reactivex.Single

/** Loads a [CastSource] by asking its [SourceSpec] for the media; other sources are not its own. */
class CastMediaLoader : MediaLoader {
    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> =
        if (source is CastSource) source.spec.loadMedia() else MediaLoader.unsupported()
}
