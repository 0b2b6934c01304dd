/*
 * Routes TextSource loads through BaseLoaderWrapper and hands every other source straight to
 * baseLoader.
 */
package com.naver.prismplayer

import io.reactivex.Single

/**
 * Loads a [TextSource] by reading its text into the source it describes ([BaseLoaderWrapper]);
 * that source, and any other, is loaded by [baseLoader].
 */
class TextSourceLoader(private val baseLoader: MediaLoader) : MediaLoader {
    /**
     * A new BaseLoaderWrapper is made for each TextSource load.
     */
    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> =
        if (source is TextSource) BaseLoaderWrapper(baseLoader).load(source, param) else baseLoader.load(source, param)
}
