/*
 * Passes an already built Media through unchanged for MediaSource inputs and reports every other
 * source type as not supported.
 */
package com.naver.prismplayer

import io.reactivex.Single

class PreloadedMediaLoader : MediaLoader {
    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        return if (source is MediaSource) {
            Single.just(source.media)
        } else {
            MediaLoader.notSupported()
        }
    }
}
