/*
 * Loads media for a ChainSource through a base loader using the chain's base source, then clears
 * or adjusts the media details from that chain. Any other source gets MediaLoader.unsupported()
 * and no load is made.
 */
package com.naver.prismplayer

import io.reactivex.Single
import io.reactivex.functions.Function

class SnapshotMediaLoader(
    private val baseLoader: MediaLoader
) : MediaLoader {

    // Clears the media details, or applies the source's snapshot position and url to them.
    private class SnapshotMediaMapper(
        private val source: MediaSource2

    ) : Function<Media, Media> {
        @Throws(Exception::class)
        override fun apply(media: Media): Media {
            var result = media
            // The cast holds because load only builds this mapper for a ChainSource.
            val chainSource = source as ChainSource
            if (chainSource.shouldClearDetails()) {
                result = media.toBuilder().details(null).build()

            } else {
                val snapshot = chainSource.snapshot()
                if (snapshot?.url() != null) {
                    val details = media.details
                    if (details != null && !details.isEmpty) {
                        // When details are not cleared, copy keeps the other existing fields, such
                        // as title. It sets the two positional fields after id to null and takes
                        // position and url from the snapshot, with position 0 when the snapshot
                        // has no start position.
                        result = media.toBuilder().details(details.copy(
                                details.id, null, null,
                                position = if (snapshot.hasStartPosition()) snapshot.startPosition() else 0L,
                                url = snapshot.url()
                            )).build()
                    }
                }
            }
            return result
        }

    }

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        if (source !is ChainSource) {
            return MediaLoader.unsupported()
        }
        return baseLoader.load(source.baseSource(), param).map(SnapshotMediaMapper(source))
    }
}
