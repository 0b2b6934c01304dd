package com.naver.prismplayer

import android.net.Uri
import io.reactivex.Single

internal class MediaItemLoader : MediaLoader {

    override fun load(source: MediaSource, param: MediaLoader.LoadParam): Single<Media> {
        // Only ExternalSource is handled; any other source gets the shared unsupported result so a
        // routing loader can try elsewhere.
        if (source !is ExternalSource) {
            return MediaLoader.unsupported()
        }

        // initialPosition 처리
        val initialPosition = source.getInitialPosition()
        val track = source.stream
        val videoId = source.id
        val dimension = source.getDimension()
        // Both videoId and adId take source.id, and the ad stream is only playable for a live
        // source that also reports live support.
        val adStream = AdStream(
                videoId = source.id,
                adId = videoId,
                title = source.title,
                description = source.description,
                playable = source.isLive && source.isLiveSupported
        )
        // An empty cover url means no cover image
        val coverUri = if (!source.coverUrl.isNullOrEmpty()) Uri.parse(source.coverUrl) else null
        val coverImageSpec = DataSpec(coverUri)
        val media = Media(
                tracks = listOf(track),
                coverImageSpec = coverImageSpec,
                isLive = source.isLive,
                adStream = adStream,
                dimension = dimension,
                initialPosition = initialPosition
        )
        // Live media goes through toLiveSingle, while VOD media is emitted as is.
        return if (source.isLive) {
            media.toLiveSingle()
        } else {
            Single.just(media)
        }
    }

}
