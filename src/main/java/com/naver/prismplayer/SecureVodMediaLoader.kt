/*
 * Turns a SecureVodSource into a single-stream Media wrapped in an immediately emitting Single,
 * with the stream at the source URL and one secure-VOD DRM entry pointing at the source license
 * URL; any other source type is reported as not supported.
 */
package com.naver.prismplayer

import android.net.Uri
import com.naver.prismplayer.core.track.VideoTrack2
import io.reactivex.Single

class SecureVodMediaLoader : MediaLoader {
    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        return if (source is SecureVodSource) {
            val contentUri = Uri.parse(source.url)
            // Only the id and the resolution, used as height, describe the track; other track
            // fields keep their defaults.
            val videoTrack = VideoTrack2(
                id = source.id,
                height = source.resolution
            )

            val contentProtection = ContentProtection(
                drmScheme = DrmScheme.SECURE_VOD,
                licenseUrl = source.licenseUrl
            )
            val stream = MediaStream(
                contentUri,
                videoTrack,
                contentProtections = listOf(contentProtection)
            )

            val streams = listOf(stream)

            // The source id fills both the stream and media ids of the ad stream, and the title
            // fills its title.
            val vodStatStreamId = source.id
            val vodStatVideoId = source.id
            val vodStatInStreamVideoId = source.title

            val adStream = AdStream(
                streamId = vodStatStreamId,
                mediaId = vodStatVideoId,
                title = vodStatInStreamVideoId
            )
            val media = Media(
                streams = streams,
                adStream = adStream,
                dimension = source.dimension
            )
            Single.just(media)
        } else {
            MediaLoader.notSupported()
        }
    }
}
