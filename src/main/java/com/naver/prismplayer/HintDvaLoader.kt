/*
 * Wraps UriMediaLoader and changes only its result. Each stream of the loaded Media is rebuilt so
 * that its extras carry the Dolby Vision meta given to this loader.
 */
package com.naver.prismplayer

import com.naver.prismplayer.metadata.devicemeta.DvaMetaProvider
import io.reactivex.Single

/**
 * Loads an archived media by its url and hands the Dolby Vision meta [hintData] to each of its
 * streams (extra [DvaMetaProvider.EXTRA_DVA_META_KEY]).
 */
internal class HintDvaLoader(private val hintData: Any?) : MediaLoader {

    /**
     * Each MediaStream is rebuilt with every field passed on. Adding the pair replaces any value
     * already under EXTRA_DVA_META_KEY, and a null hintData is stored as a null entry rather than
     * left out.
     */
    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> =
        UriMediaLoader().load(source, param).map { media ->
            media.toBuilder().apply {
                streams = media.streams.map {
                    MediaStream(
                        it.uri, it.track, it.extras.orEmpty() + (DvaMetaProvider.EXTRA_DVA_META_KEY to hintData),
                        it.captions, it.queryParameters, it.contentProtections, it.sourceFrom, it.passthrough, it.downloadUri
                    )
                }
            }.build()
        }
}
