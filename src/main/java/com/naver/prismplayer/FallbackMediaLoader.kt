/*
 * Accepts any source and, when it has a url, plays that url as one stream keyed by the source id.
 * The load resolves at once through a Single, and a source without a url gets an error.
 */
package com.naver.prismplayer

import android.net.Uri
import com.naver.prismplayer.core.track.VideoTrack2
import io.reactivex.Single

/**
 * The last loader of a [RoutingLoader]: a source of no known kind whose url names no known stream
 * form is played as one stream of that url, its form left to the player to find; a source without
 * a url can't be played.
 */
internal class FallbackMediaLoader : MediaLoader {

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        // isBlank also rejects a url made only of whitespace, which would otherwise become a
        // stream that cannot play.
        if (source.url.isBlank()) {
            return MediaLoader.error("no url to play: $source")
        }
        // Unlike DirectSourceLoader, this carries no cover, title or description. The ad identity
        // holds only the id.
        return Single.just(
            Media(
                streams = listOf(MediaStream(Uri.parse(source.url), VideoTrack2(source.id))),
                initialPosition = source.initialPosition,
                adStream = AdStream(streamId = source.id)
            )
        )
    }
}
