/*
 * Wraps an HTTP data source so that each open first sets or clears a Cookie request header, using
 * the cookies looked up for the request URI, and then hands the spec to the wrapped source. Every
 * other call passes straight through to the wrapped source. The nested factory wraps each source
 * that its base factory creates, and passes default request properties down to that base factory.
 */
package com.naver.prismplayer.hls2

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.naver.prismplayer.cookie.getCookieHeaderForUri

// Adds the stored cookies for the request URI before opening the wrapped source.
internal class CookieDataSource(
    private val upstream: HttpDataSource
) : HttpDataSource {

    override fun open(spec: DataSpec): Long {
        // A null or empty URI gives no cookie, so the header is cleared rather than kept from an
        // earlier open of the same instance.
        val cookie = spec.uri?.takeIf { it != Uri.EMPTY }?.let { getCookieHeaderForUri(it) }
        // This goes through this class's own property setters, which forward to upstream, so the
        // header is in place on upstream before upstream.open runs.
        if (cookie != null) setRequestProperty("Cookie", cookie) else clearRequestProperty("Cookie")
        return upstream.open(spec)
    }

    override fun getResponseHeaders(): MutableMap<String, MutableList<String>> = upstream.responseHeaders

    override fun close() = upstream.close()

    override fun getUri(): Uri? = upstream.uri

    override fun setRequestProperty(name: String, value: String) = upstream.setRequestProperty(name, value)

    override fun addTransferListener(transferListener: TransferListener) = upstream.addTransferListener(transferListener)

    override fun getResponseCode(): Int = upstream.responseCode

    override fun clearAllRequestProperties() = upstream.clearAllRequestProperties()

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int =
        upstream.read(buffer, offset, readLength)

    override fun clearRequestProperty(name: String) = upstream.clearRequestProperty(name)

    class Factory(
        private val baseFactory: HttpDataSource.Factory
    ) : HttpDataSource.Factory {
        // Each call wraps a fresh base source, so request properties are never shared between
        // created sources.
        override fun createDataSource(): HttpDataSource = CookieDataSource(baseFactory.createDataSource())

        // apply returns this wrapping factory rather than the base one, so chained calls keep
        // producing cookie-adding sources.
        override fun setDefaultRequestProperties(defaultRequestProperties: MutableMap<String, String>): HttpDataSource.Factory =
            apply { baseFactory.setDefaultRequestProperties(defaultRequestProperties) }
    }
}
