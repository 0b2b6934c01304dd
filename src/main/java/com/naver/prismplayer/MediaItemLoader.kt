/*
 * Builds a single-stream Media directly from an ExternalSource's fields, with no further request.
 * The source's id, title and description fill an AdStream, and a non-empty cover URL becomes the
 * cover DataSpec. Live media is emitted through toLiveSingle, which resets its initial position to
 * 0.
 */
package com.naver.prismplayer

import android.net.Uri
import io.reactivex.Single

internal class MediaItemLoader : MediaLoader {

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        if (source !is ExternalSource) {
            return MediaLoader.unsupported()
        }

        // initialPosition 처리
        val initialPosition = source.initialPosition
        val track = source.stream
        val videoId = source.id
        val dimension = source.dimension
        // The source id serves as both streamId and mediaId.
        val adStream = AdStream(
                streamId = source.id,
                mediaId = videoId,
                title = source.title,
                description = source.description
        )
        // An empty cover url means no cover image
        val coverUri = if (!source.coverUrl.isNullOrEmpty()) Uri.parse(source.coverUrl) else null
        val coverImageSpec = DataSpec(coverUri)
        val media = Media(
                streams = listOf(track),
                coverImageSpec = coverImageSpec,
                isLive = source.isLive,
                adStream = adStream,
                dimension = dimension,
                initialPosition = initialPosition
        )
        // For a live source with initialPosition 30000, toLiveSingle emits a copy with 0; non-live
        // media keeps 30000.
        return if (source.isLive) {
            media.toLiveSingle()
        } else {
            Single.just(media)
        }
    }

}

/** A live media as a load's result: a live plays from its live edge, not from a position. */
internal fun Media.toLiveSingle(): Single<Media> =
    Single.just(if (initialPosition != 0L) toBuilder().apply { initialPosition = 0L }.build() else this)
