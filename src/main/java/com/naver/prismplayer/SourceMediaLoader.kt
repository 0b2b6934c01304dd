/*
 * Turns a FileSource into a Media and returns MediaLoader.fail() for any other MediaSource2.
 * Adaptive sources build tracks through asTracks, and the rest through toTracks with a fixed
 * resolution. Both paths pass the optional protection as a one-item list, and the tracks are then
 * turned into a stream list. Live sources, or those flagged requiresResolve, are finished through
 * loadManifest; the others are emitted at once with Single.just.
 */
package com.naver.prismplayer

import android.net.Uri
import com.naver.prismplayer.utils.asTracks
import com.naver.prismplayer.utils.toStreamList
import com.naver.prismplayer.utils.toTracks
import io.reactivex.Single

class SourceMediaLoader : MediaLoader {
    override fun load(mediaSource: MediaSource2, param: MediaLoader.LoadParam):
        Single<Media> {
        if (mediaSource !is FileSource) {
            return MediaLoader.fail()
        }
        val protection = mediaSource.protection
        // A null protection stays null here rather than becoming an empty list.
        val protections =
            protection?.let { listOf(it) }
        val initialPosition =
            mediaSource.initialPosition
        val tracks = if (mediaSource.isAdaptive) {
            asTracks(
                mediaSource.uri,
                options = mediaSource.options,
                protections = protections
            )
        } else {
            toTracks(
                mediaSource.uri,
                mediaSource.resolution,
                mediaSource.options,
                protections
            )
        }.toStreamList()
        // Low latency is flagged only when the source is also live. A null or empty cover URL
        // gives a DataSpec with a null uri instead of parsing it.
        val media = Media(
            streams = tracks,
            isLive = mediaSource.isLive,
            adStream = AdStream(
                streamId = mediaSource.id,
                mediaId = mediaSource.id,
                title = mediaSource.title,
                description = mediaSource.description,
                isLowLatency = mediaSource.isLive && mediaSource.isLowLatency
            ),
            coverImageSpec = DataSpec(
                uri = mediaSource.coverUrl.takeUnless { it.isNullOrEmpty() }
                    ?.let { Uri.parse(it) }
            ),
            dimension = mediaSource.dimension,
            initialPosition = initialPosition
        )
        return if (media.isLive || mediaSource.requiresResolve) {
            media.loadManifest()
        } else Single.just(media)
    }
}
