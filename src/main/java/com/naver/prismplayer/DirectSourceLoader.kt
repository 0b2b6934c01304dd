/*
 * Turns a DirectSource into a Media at once, wrapped in a Single. The Media has one stream at the
 * source's url and an ad identity that carries the source's id, title and description.
 */
package com.naver.prismplayer

import android.net.Uri
import com.naver.prismplayer.core.track.VideoTrack2
import io.reactivex.Single

/** Loads a [DirectSource]: one stream of its url, its title, description and cover as they are. */
internal class DirectSourceLoader : MediaLoader {

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        if (source !is DirectSource) {
            return MediaLoader.unsupported()
        }
        // A null or empty cover url leaves the cover spec with a null uri, so Uri.parse never sees
        // an empty string.
        val cover = source.coverUrl?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
        return Single.just(
            Media(
                streams = listOf(MediaStream(Uri.parse(source.url), VideoTrack2(source.id))),
                coverImageSpec = DataSpec(cover),
                initialPosition = source.initialPosition,
                adStream = AdStream(streamId = source.id, title = source.title, description = source.description)
            )
        )
    }
}
