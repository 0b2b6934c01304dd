/*
 * Turns a manifest response body into an AudioManifest for the map step in requestAudioManifest.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.api.audioplatform.AudioManifest
import com.naver.prismplayer.log.Logger2
import io.reactivex.functions.Function

internal object ManifestParser : Function<HttpResponse, AudioManifest> {
    override fun apply(response: HttpResponse): AudioManifest {
        // On a parse failure, the raw body is logged as a warning and the same exception is
        // rethrown.
        return runCatching {
            parseJson(response.body, AudioManifest::class.java)
        }.onFailure {
            Logger2.warn("AudioApi", "requestAudioManifest: fail to deserialize (response -> \n${response.body}\n)")
        }.getOrThrow()
    }
}
