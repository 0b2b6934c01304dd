/*
 * Requests an audio's token from the audio platform and reads a token back as an AudioManifest2.
 * requestToken picks the play or download path from the params and appends the params as an
 * encoded query. It then sends a GET signed with the HMAC key that AudioInfoUri gives for the
 * base, and keeps the response body as the token. The apiStage overload ignores the stage and goes
 * to the default server. parseToken decodes the token's JSON.
 */
package com.naver.prismplayer.api.audioplatform

import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.api.AudioInfoUri
import com.naver.prismplayer.api.httpGet
import com.naver.prismplayer.api.parseJson
import io.reactivex.Single

/**
 * The audio platform's tokens: a token is the platform's answer for one audio (its [AudioManifest2]
 * as JSON text), requested once and then handed to the player or the downloader as is.
 */
object AudioCloud2 {

    /**
     * Asks the platform at [url] (a server URL, or none for the default server) for the token of
     * [audioId] to play it, or to download it when [params] are download params.
     */
    @JvmStatic
    fun requestToken(audioId: String, params: AudioCloudParams, url: String? = null): Single<String> {
        // With no url given, the audio id itself is passed to AudioInfoUri.uriOf to pick the base
        // URI and its key.
        val base = AudioInfoUri.uriOf(url ?: audioId)
        val path = if (params.isDownloadParams) {
            "audiopdownloadapiapp/download/app/audio/$audioId"
        } else {
            "audiopplayapiapp/play/app/audio/$audioId"
        }
        // Trailing '&' are trimmed so the query never ends in a dangling separator, for example
        // "a=1&b=2&" becomes "a=1&b=2".
        val query = params.toQueryString().trimEnd('&')
        // An empty query is set as null so the URI gets no bare '?'; the path and query go in as
        // already encoded.
        val uri = base.uri.buildUpon().appendEncodedPath(path).encodedQuery(query.ifEmpty { null }).build()
        // Only the body text is kept as the token.
        return uri.httpGet(hmac = base.hmacKey).executeAsSingle().map { it.body }
    }

    /** [requestToken] on the platform's server, which is one for every [apiStage]. */
    @JvmStatic
    fun requestToken(audioId: String, params: AudioCloudParams, apiStage: MediaApiRequest.ApiStage): Single<String> =
        requestToken(audioId, params)

    /** What a token tells of its audio. */
    @JvmStatic
    fun parseToken(token: String): AudioManifest2 = parseJson(token, AudioManifest2::class.java)
}
