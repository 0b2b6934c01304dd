/*
 * Runs a local HTTP server that relays GET requests to contentUrl's host. It puts the request path
 * and query on the upstream URL and reads a byte Range header. Subclasses may redirect or reject
 * the request through resolveRange, which by default calls resolveUrl. The server then opens the
 * upstream and streams its body back with its headers. Other methods get NanoHTTPD's default
 * handling.
 */
package com.naver.prismplayer.player.proxy

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.naver.prismplayer.player.proxy.response.StreamResponse
import com.naver.prismplayer.util.rebuild
import fi.iki.elonen.NanoHTTPD

open class ContentProxyServer(
        val contentUrl: Uri,
        domain: String = "127.0.0.1",
        port: Int = getFreePort()) : NanoHTTPD(domain, port) {

    val proxyUrl = contentUrl.buildUpon()
            .scheme("http")
            .encodedAuthority("$domain:$port")
            .build()

    private val httpFactory = DefaultHttpDataSource.Factory().setUserAgent("Secure-Live")

    override fun serve(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        when (session.method) {
            NanoHTTPD.Method.GET -> {
                val path = session.uri
                val query = session.queryParameterString
                // Shadows the property; scheme and authority stay upstream's, while path and query
                // come from the request, and the query is replaced only when one was sent.
                var contentUrl = contentUrl.rebuild {
                    encodedPath(path)
                    if (!query.isNullOrEmpty()) {
                        encodedQuery(query)
                    }
                }
                // Defaults stand for the whole resource when Range is missing or does not start
                // with "bytes=".
                var rangeStart = 0L
                var rangeEnd = Long.MAX_VALUE
                (session.headers["Range"])?.let { range ->
                    range.trim().takeIf { it.startsWith("bytes=") }
                            ?.substring(6)   // "bytes="
                            ?.split('-')
                            ?.also {
                                // "bytes=100-" gives 100 to Long.MAX_VALUE, and "bytes=-500" gives
                                // 0 to 500, since an empty or non-numeric bound falls back to the
                                // default.
                                rangeStart = it[0].toLongOrNull() ?: 0
                                rangeEnd = it.getOrNull(1)?.toLongOrNull() ?: Long.MAX_VALUE
                            }
                }
                var response: NanoHTTPD.Response? = null
                val segResUrl = resolveRange(contentUrl, rangeStart, rangeEnd)
                // A null result keeps the URL built above, a non-null response is sent at once,
                // and otherwise the returned Uri becomes the upstream URL.
                if (segResUrl != null) {
                    segResUrl.second?.let { return it }
                    contentUrl = segResUrl.first
                }

                val stream = httpFactory.createDataSource()
                // The parsed range only reaches resolveRange; the upstream is always opened from
                // position 0 with an unset length.
                var contentLength = stream.open(
                        DataSpec(contentUrl, 0, -1L, null, 1))
                val transferEncoding = stream.responseHeaders["Transfer-Encoding"]
                if (transferEncoding != null && transferEncoding.contains("chunked")) {
                    // A chunked body has no known size, so the header's Content-Length is ignored.
                    contentLength = -1 // If chunked, set contentLength -1
                } else {
                    // A numeric Content-Length replaces the length returned by open, and a
                    // non-numeric one throws from toLong.
                    stream.responseHeaders["Content-Length"]?.let {
                        it[0]?.let { length -> contentLength = length.toLong() }
                    }
                }
                response = StreamResponse(NanoHTTPD.Response.Status.OK, stream, contentLength)
                // Only the first value of each header is copied, and the null key that
                // HttpURLConnection uses for the status line is skipped.
                stream.responseHeaders.forEach {
                    if (it.key != null && it.value.size >= 1) {
                        response.addHeader(it.key, it.value[0])
                    }
                }
                return response
            }
            else -> return super.serve(session)
        }
    }

    protected fun createStatusResponse(httpCode: Int): NanoHTTPD.Response {
        // Plain-text response for the given status code, NOT_FOUND when the code is unknown
        val status = NanoHTTPD.Response.Status.values().firstOrNull { it.requestStatus == httpCode }
                ?: NanoHTTPD.Response.Status.NOT_FOUND
        return newFixedLengthResponse(status, "text/plain", status.description)
    }

    /**
     * Need to override this function.
     * @param url upstream url of the request
     * @return redirect url and error response or null
     */
    protected open fun resolveUrl(url: Uri): Pair<Uri, NanoHTTPD.Response?>? = null

    /**
     * Resolves the upstream url for the requested byte range; delegates to [resolveUrl] by default.
     *
     * @param url upstream url of the request
     * @return redirect url and error response or null
     */
    protected open fun resolveRange(url: Uri, start: Long, end: Long): Pair<Uri, NanoHTTPD.Response?>? = resolveUrl(url)
}
