/*
 * Loads every child of a multi-source through the wrapped loader and merges the results into one
 * Media. The child loads are combined with zip. CommonTrackFilter then trims each result to the
 * video track ids that all results share, and returns the first media with the whole list
 * attached.
 */
package com.naver.prismplayer

import com.naver.prismplayer.core.track.VideoTrack2
import com.naver.prismplayer.util.singleIoToUi
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * MultiSource에 대해서 모든 단일 소스로 부터 Media를 얻어와서 한개의 Media를 돌려주는 Loader.
 */
class CompositeMediaLoader(
    private val baseLoader: MediaLoader
) : MediaLoader {

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        // Only a MultiSource is handled; any other source gets the not-supported result.
        if (source !is MultiSource) {
            return MediaLoader.notSupported()
        }

        val sources = source.sources.map { src ->
            baseLoader.load(src, param).singleIoToUi()
        }
        // zip emits once, after every child load succeeds, with results in source order; an error
        // from any one load fails the whole Single.
        return Single.zip(sources, CommonTrackFilter)
    }

    object CommonTrackFilter : Function<Array<Any?>, Media> {
        @Suppress("UNCHECKED_CAST")
        override fun apply(response: Array<Any?>): Media {
            var result: List<Media> = listOf(*response) as List<Media>
            // 모든 미디어 소스에 없는 트랙은 제외.
            val commonIds = LinkedHashSet<String>()
            // Holds the id count of the first non-empty list, so it can be compared with the
            // intersection below.
            var minCount = 0
            result.forEach { media ->
                val ids = media.streams
                    .map { it.track }
                    .filterIsInstance<VideoTrack2>()
                    .mapNotNull { it.id }
                if (commonIds.isEmpty()) {
                    commonIds.addAll(ids)
                    minCount = ids.size
                } else {
                    commonIds.retainAll(ids)
                }
            }
            // Example: ids {a,b,c} then {b,c,d} leave {b,c}. Since 2 differs from 3, every media
            // is rebuilt keeping only streams whose video track id is b or c.
            if (minCount != commonIds.size) {
                result = result.map { media ->
                    media.toBuilder().apply {
                        streams = media.streams.filter { s ->
                            ((s.track as? VideoTrack2)?.id ?: "") in commonIds
                        }
                    }.build()
                }
            }
            // The first media supplies the base fields and carries every loaded media in
            // mediaList.
            return result[0].toBuilder().apply { mediaList = result }.build()
        }
    }
}
