/*
 * Builds HttpRequest values for GET and POST calls and assembles the header maps and form-encoded
 * bodies passed into them. The factory methods only collect arguments and supply defaults, such as
 * the 15000 ms connect and read timeouts, so the request itself is carried out by HttpRequest.
 */
package com.naver.prismplayer.api

import android.net.Uri
import com.naver.prismplayer.playback.Player

class Http {
    companion object {
        const val GET = "GET"
        const val POST = "POST"
        const val HEAD = "HEAD"
        const val CONTENT_TYPE_FORM = "application/x-www-form-urlencoded"
        const val CONTENT_TYPE_JSON = "application/json"
        const val API_TIMEOUT_MILLIS = 15000L

        const val DEFAULT_CONNECT_TIMEOUT_MILLIS = 15000
        const val DEFAULT_READ_TIMEOUT_MILLIS = 15000

        @JvmStatic
        fun formBody(vararg pairs: Pair<String, String>): String {
            // Each pair is appended as a percent-encoded query parameter in argument order, and
            // duplicate keys are kept, so ("a" to "1", "b" to "2") yields "a=1&b=2".
            val builder = pairs.fold(Uri.Builder()) { builder, p -> builder.appendQueryParameter(p.first, p.second) }
            val uri = builder.build()
            // With no pairs the built Uri has no query, so an empty string is returned.
            return uri.encodedQuery ?: ""
        }

        @JvmStatic
        @JvmOverloads
        fun get(
            url: String,
            headers: Map<String, String> = emptyMap(),
            hmac: String? = null,
            allowCrossProtocolRedirects: Boolean = false,
            connectTimeoutMillis: Int = DEFAULT_CONNECT_TIMEOUT_MILLIS,
            readTimeoutMillis: Int = DEFAULT_READ_TIMEOUT_MILLIS,
            logging: String? = null,
            withCookie: Boolean = true,
            encodeQueries: Boolean = true
        ) =
            HttpRequest(
                url, headers, GET, null, hmac = hmac, allowCrossProtocolRedirects = allowCrossProtocolRedirects,
                connectTimeoutMillis = connectTimeoutMillis, readTimeoutMillis = readTimeoutMillis, logging = logging,
                withCookie = withCookie, encodeQueries = encodeQueries
            )

        /**
         * Arguments are passed by position, with withCookie and encodeQueries left to whatever
         * defaults HttpRequest declares.
         */
        @JvmStatic
        @JvmOverloads
        fun post(
            url: String,
            headers: Map<String, String> = emptyMap(),
            body: String,
            hmac: String? = null,
            logging: String? = null,
            allowCrossProtocolRedirects: Boolean = false,
            connectTimeoutMillis: Int = DEFAULT_CONNECT_TIMEOUT_MILLIS,
            readTimeoutMillis: Int = DEFAULT_READ_TIMEOUT_MILLIS
        ) =
            HttpRequest(
                url,
                headers,
                POST,
                body,
                hmac,
                allowCrossProtocolRedirects,
                connectTimeoutMillis,
                readTimeoutMillis,
                logging
            )

        /**
         * The default user agent is read from the player config on each call, not once.
         */
        @JvmStatic
        @JvmOverloads
        fun headers(
            userAgent: String? = Player.DefaultConfig.get().userAgent,
            contentType: String? = null,
            extras: Map<String, String> = emptyMap()): Map<String, String> {
            val headers = mutableMapOf<String, String>()
            userAgent?.let { headers["User-Agent"] = it }
            contentType?.let { headers["Content-Type"] = it }
            // Extras are added last, so an extra keyed exactly "User-Agent" or "Content-Type"
            // replaces the value set above.
            if (extras.isNotEmpty()) {
                headers.putAll(extras)
            }
            return headers
        }

        /**
         * If keys repeat, the last pair wins.
         */
        @JvmStatic
        fun headers(vararg pairs: Pair<String, String>): Map<String, String> = mapOf(*pairs)
    }

}
