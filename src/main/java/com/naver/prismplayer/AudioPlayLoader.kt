/*
 * Loads audio requests. Any other source gets the loader's unsupported result. For an audio
 * request, the token is parsed and the media loaded, using the source's URL and starting position.
 */
package com.naver.prismplayer

import com.naver.prismplayer.api.AudioInfoUri
import com.naver.prismplayer.api.audioplatform.AudioCloud2
import com.naver.prismplayer.api.audioplatform.loadMedia
import io.reactivex.Single

/** Loads an [AudioPlayRequest]: the audio its token tells, from where it starts. */
class AudioPlayLoader : MediaLoader {
    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        // Other sources return the unsupported result instead of throwing, so a caller can try
        // other loaders.
        if (source !is AudioPlayRequest) {
            return MediaLoader.unsupported()
        }
        // fromCallable runs the parse and load only on subscription. A thrown exception arrives as
        // the Single's error.
        return Single.fromCallable {
            AudioCloud2.parseToken(source.token).loadMedia(source, AudioInfoUri.uriOf(source.url), source.initialPosition)
        }
    }
}
