/*
 * Wraps an http or https URL as text. newBuilder rejects every other URI, and Builder.build can
 * re-encode the query before wrapping it. Equality and hashing compare the text only.
 */
package com.naver.prismplayer.api

import android.net.Uri
import java.net.URI

/**
 * An http or https URL as [HttpRequest] sends it; [EMPTY] stands for a URL that is not one.
 */
class HttpUrl private constructor(private val url: String) {

    /**
     * URI(String) throws URISyntaxException when the text is not a valid URI.
     */
    fun toURI(): URI = URI(url)

    override fun toString(): String = url

    /**
     * Two instances built from the same text are equal.
     */
    override fun equals(other: Any?): Boolean = other is HttpUrl && other.url == url

    override fun hashCode(): Int = url.hashCode()

    /**
     * The constructor is internal, so outside code gets a Builder only through newBuilder, after
     * the scheme and host checks.
     */
    class Builder internal constructor(private val uri: Uri, private val encodeQueries: Boolean) {
        /**
         * With [encodeQueries] each query parameter is written again percent-encoded, so a value
         * given with spaces or non-ASCII text goes out encoded; otherwise the query stays as given.
         */
        fun build(): HttpUrl {
            if (!encodeQueries || uri.encodedQuery.isNullOrEmpty()) return HttpUrl(uri.toString())
            // The query is cleared and each value appended again, and appendQueryParameter encodes
            // it: "q=a b" goes out as "q=a%20b". Values are grouped by name in order of first
            // appearance, so "a=1&b=2&a=3" becomes "a=1&a=3&b=2".
            val builder = uri.buildUpon().clearQuery()
            uri.queryParameterNames.forEach { name ->
                uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
            }
            return HttpUrl(builder.build().toString())
        }
    }

    companion object {
        @JvmField
        val EMPTY = HttpUrl("")

        /** Null unless [uri] is an http or https URL with a host. */
        @JvmStatic
        fun newBuilder(uri: Uri, encodeQueries: Boolean = true): Builder? {
            // A relative URI has no scheme and is rejected.
            val scheme = uri.scheme ?: return null
            if (!scheme.equals("http", true) && !scheme.equals("https", true)) return null
            // A URL without a host is rejected, even with an http scheme.
            if (uri.host.isNullOrEmpty()) return null
            return Builder(uri, encodeQueries)
        }
    }
}
