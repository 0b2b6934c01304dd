/*
 * Opens HTTP connections with HttpURLConnection and offers helpers around them. The String, Uri
 * and HttpUrl extensions pass their arguments on to Http.get and Http.post. The String overload of
 * makeConnection either lets HttpURLConnection follow redirects itself or follows them in its own
 * loop that may switch between http and https. The private overload sets timeouts, headers and
 * gzip negotiation and writes a UTF-8 body. readBody returns text only for textual content types,
 * and the StringBuilder helpers build multi-line log output that is written through Logger2.
 */
package com.naver.prismplayer.api

import android.net.Uri
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.util.readString
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.HttpURLConnection.HTTP_MOVED_PERM
import java.net.HttpURLConnection.HTTP_MOVED_TEMP
import java.net.HttpURLConnection.HTTP_MULT_CHOICE
import java.net.HttpURLConnection.HTTP_SEE_OTHER
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.URL
import java.nio.charset.Charset
import java.util.Locale
import java.util.zip.GZIPInputStream

/**
 * The loop condition `redirect++ <= MAX_REDIRECTS` passes for redirect values 0 to 20, so there
 * are at most 21 connection attempts, and the error message then reports 22.
 */
private const val MAX_REDIRECTS = 20

/**
 * Plain concatenation, for example "b".prefix("a") gives "ab".
 */
fun String.prefix(prefix: String): String {
    return "${prefix}$this"
}

/**
 * Any exception thrown by block is caught and dropped, and the caller gets no result.
 */
internal fun quite(block: () -> Unit) {
    runCatching(block)
}

/**
 * Adds only the quote marks that are missing: abc becomes "abc", "abc becomes "abc", and abc"
 * becomes "abc". A string already wrapped in quotes is returned unchanged.
 */
fun String.quote(): String {
    return when {
        startsWith("\"") || endsWith("\"") -> when {
            !startsWith("\"") -> "\"$this"
            !endsWith("\"") -> "$this\""
            else -> this
        }
        else -> "\"$this\""
    }
}

/**
 * Each line is appended with a trailing newline, and a null text appends nothing. With ellipsis
 * set, consecutive equal lines collapse into one, so "a\na\nb" appends "a\nb\n".
 */
internal fun StringBuilder.appendMultilineText(text: String?, ellipsis: Boolean = false): StringBuilder {
    text?.let {
        // Holds the previous line. It starts as null, so the first line is always appended.
        var line: String? = null
        it.reader().buffered().forEachLine { ln ->
            when {
                !ellipsis || ln != line -> append(ln).append("\n")
            }
            // This is updated even when a line is skipped, so a run of equal lines of any length
            // collapses to a single line.
            line = ln
        }
    }
    return this
}

/**
 * Writes one "key: value" line per entry, in the map's iteration order.
 */
internal fun StringBuilder.appendHeaders(headers: Map<String, String>): StringBuilder {
    headers.forEach { (key, value) ->
        append("$key: $value").append("\n")
    }
    return this
}

/**
 * Logs each line as its own entry under tag. toString does not clear the builder, so calling this
 * again logs the same text again.
 */
internal fun StringBuilder.flush(tag: String) {
    toString().reader().buffered().forEachLine { Logger2.log(tag, it) }
}

// A body is read as text only when it has a length (or is chunked) and a textual content type.
private fun HttpURLConnection.hasTextBody(): Boolean {
    // contentLength is -1 when the length is unknown, which is why a chunked transfer is accepted
    // as a second way to qualify.
    return (when {
        contentLength > 0 -> true
        getHeaderField("Transfer-Encoding") == "chunked" -> true
        else -> false
    } && when (val type = contentType?.lowercase(Locale.US)) {
        null -> false
        else -> type.contains("application/xml") ||
                type.contains("application/json") ||
                type.contains("application/x-mpegurl") ||
                type.startsWith("text/")
    })
}

/**
 * When the body is not text, the untouched stream is returned for the caller to read. Otherwise
 * the text is read through the returned stream, which may be wrapped in a GZIPInputStream.
 */
internal fun HttpURLConnection.readBody(stream: InputStream = inputStream): Pair<String?, InputStream> {
    return when {
        !hasTextBody() -> null to stream
        else -> when {
            "gzip".equals(contentEncoding, ignoreCase = true) -> GZIPInputStream(stream)
            else -> stream
        }.let {
            // The second element is the same stream readString read from, not a fresh one.
            Pair(it.readString(), it)
        }
    }
}

/**
 * Parses the string as a Uri and uses the Uri overload below.
 */
fun String.toHttpUrl(encodeQueries: Boolean = true): HttpUrl =
    Uri.parse(this).toHttpUrl(encodeQueries)

/**
 * This overload is the only GET variant whose headers default to Http.headers(). The Uri and
 * HttpUrl variants default to an empty map.
 */
@JvmOverloads
fun String.httpGet(
    headers: Map<String, String> = Http.headers(),
        hmac: String? = null,
        allowCrossProtocolRedirects: Boolean = false,
        connectTimeoutMillis: Int = 15000,
        readTimeoutMillis: Int = 15000,
        logging: String? = null,
        withCookie: Boolean = true,
        encodeQueries: Boolean = true
): HttpRequest {
    // The arguments are positional, so their order must match the parameter order of Http.get.
    return Http.get(
        this, headers, hmac, allowCrossProtocolRedirects,
        connectTimeoutMillis, readTimeoutMillis, logging, withCookie, encodeQueries
    )
}

@JvmOverloads
fun String.httpPost(
        headers: Map<String, String> = emptyMap(),
        body: String,
        hmac: String? = null,
        allowCrossProtocolRedirects: Boolean = false,
        connectTimeoutMillis: Int = 15000,
        readTimeoutMillis: Int = 15000,
        logging: String? = null
): HttpRequest {
    // The order differs from the GET calls: logging comes before allowCrossProtocolRedirects,
    // which matches the argument order of Http.post.
    return Http.post(
        this, headers, body, hmac, logging,
        allowCrossProtocolRedirects, connectTimeoutMillis, readTimeoutMillis
    )
}

/**
 * When the builder returns null, this falls back to HttpUrl.EMPTY, so the result is never null.
 */
fun Uri.toHttpUrl(encodeQueries: Boolean = true): HttpUrl =
    HttpUrl.newBuilder(this, encodeQueries)?.build() ?: HttpUrl.EMPTY

@JvmOverloads
fun Uri.httpGet(
        headers: Map<String, String> = emptyMap(),
        hmac: String? = null,
        allowCrossProtocolRedirects: Boolean = false,
        connectTimeoutMillis: Int = 15000,
        readTimeoutMillis: Int = 15000,
        logging: String? = null,
        withCookie: Boolean = true,
        encodeQueries: Boolean = true
): HttpRequest {
    return Http.get(
        toString(), headers, hmac, allowCrossProtocolRedirects,
        connectTimeoutMillis, readTimeoutMillis, logging, withCookie, encodeQueries
    )
}

@JvmOverloads
fun Uri.httpPost(
        headers: Map<String, String> = emptyMap(),
        body: String,
        hmac: String? = null,
        allowCrossProtocolRedirects: Boolean = false,
        connectTimeoutMillis: Int = 15000,
        readTimeoutMillis: Int = 15000,
        logging: String? = null
): HttpRequest {
    return Http.post(
        toString(), headers, body, hmac, logging,
        allowCrossProtocolRedirects, connectTimeoutMillis, readTimeoutMillis
    )
}

@JvmOverloads
internal fun HttpUrl.httpGet(
        headers: Map<String, String> = emptyMap(),
        hmac: String? = null,
        allowCrossProtocolRedirects: Boolean = false,
        connectTimeoutMillis: Int = 15000,
        readTimeoutMillis: Int = 15000,
        logging: String? = null,
        withCookie: Boolean = true,
        encodeQueries: Boolean = true
): HttpRequest {
    return Http.get(
        toString(), headers, hmac, allowCrossProtocolRedirects,
        connectTimeoutMillis, readTimeoutMillis, logging, withCookie, encodeQueries
    )
}

@JvmOverloads
internal fun HttpUrl.httpPost(
        headers: Map<String, String> = emptyMap(),
        body: String,
        hmac: String? = null,
        allowCrossProtocolRedirects: Boolean = false,
        connectTimeoutMillis: Int = 15000,
        readTimeoutMillis: Int = 15000,
        logging: String? = null
): HttpRequest {
    return Http.post(
        toString(), headers, body, hmac, logging,
        allowCrossProtocolRedirects, connectTimeoutMillis, readTimeoutMillis
    )
}

private fun makeConnection(
        url: URL,
        headers: Map<String, String> = emptyMap(),
        httpBody: String? = null,
        httpMethod: String = "GET",
        allowGzip: Boolean = true,
        followRedirects: Boolean = false,
        connectTimeoutMillis: Int = 15000,
        readTimeoutMillis: Int = 15000
): HttpURLConnection {
    // The cast assumes an http or https URL, and any other scheme fails here with a
    // ClassCastException.
    return (url.openConnection() as HttpURLConnection).apply {
        setConnectTimeout(connectTimeoutMillis)
        setReadTimeout(readTimeoutMillis)
        requestMethod = httpMethod
        headers.forEach { (k, v) -> setRequestProperty(k, v) }
        when {
            // This is set after the caller's headers, so it replaces any Accept-Encoding the
            // caller supplied.
            allowGzip -> setRequestProperty("Accept-Encoding", "gzip")
            else -> setRequestProperty("Accept-Encoding", "identity")
        }
        // The body is encoded once, so Content-Length counts UTF-8 bytes. For example, "é" counts
        // as 2.
        val body: ByteArray? = when (httpBody) {
            null -> null
            else -> httpBody.toByteArray(Charset.forName("UTF-8"))
        }
        // HttpURLConnection does not follow redirects between http and https by itself, which is
        // why the cross-protocol path below turns this off and loops manually.
        instanceFollowRedirects = followRedirects
        when (body) {
            null -> connect()
            else -> {
                doOutput = true
                // Fixed-length mode has to be set before connect. It sends exactly body.size bytes
                // without buffering them.
                setFixedLengthStreamingMode(body.size)
                connect()
                // The stream is closed after writing. The response is read later by the caller,
                // for example through responseCode.
                outputStream.use { os -> os.write(body) }
            }
        }
    }
}

internal fun makeConnection(
    url: String,
    headers: Map<String, String> = emptyMap(),
    httpBody: String? = null,
    httpMethod: String = "GET",
    allowCrossProtocolRedirects: Boolean = false,
    connectTimeoutMillis: Int = 15000,
    readTimeoutMillis: Int = 15000
): HttpURLConnection {
    return when {
        // With cross-protocol redirects off, one connection is made and HttpURLConnection handles
        // any same-protocol redirects itself.
        !allowCrossProtocolRedirects -> makeConnection(
            URL(url), headers, httpBody, httpMethod, true, true, connectTimeoutMillis, readTimeoutMillis
        )
        else -> {
            // Resolves a redirect location against the original URL, allowing only http and https.
            val redirectResolver: (URL, String?) -> URL = { originalUrl, location ->
                location?.let {
                    URL(originalUrl, it).apply {
                        when (protocol) {
                            "https", "http" -> this
                            else -> throw ProtocolException("Unsupported protocol redirect: $protocol")
                        }
                    }
                } ?: throw ProtocolException("Null location redirect")
            }
            var redirect = 0
            var urlObject = URL(url)
            var method = httpMethod
            var body: String? = httpBody
            while (redirect++ <= MAX_REDIRECTS) {
                val conn = makeConnection(
                    urlObject, headers, body, method, true, false, connectTimeoutMillis, readTimeoutMillis
                )
                // Reading responseCode waits for the response status, which decides whether to
                // follow a redirect.
                val status = conn.responseCode
                val location = conn.getHeaderField("Location")
                when {
                    // GET and HEAD follow 300, 301, 302, 303, 307 and 308 and keep the same
                    // method.
                    method == "GET" || method == "HEAD" -> when (status) {
                        HTTP_MULT_CHOICE,
                        HTTP_MOVED_PERM, HTTP_MOVED_TEMP,
                        HTTP_SEE_OTHER, 307, 308 -> {
                            // Each redirected connection is closed before the next one is opened.
                            conn.disconnect()
                            urlObject = redirectResolver(urlObject, location)
                        }
                        else -> return conn
                    }
                    // POST follows only 300 to 303, turning into a GET without a body. A 307 or
                    // 308 response to a POST is returned to the caller unchanged.
                    method == "POST" -> when (status) {
                        HTTP_MULT_CHOICE, HTTP_MOVED_PERM, HTTP_MOVED_TEMP, HTTP_SEE_OTHER -> {
                            conn.disconnect()
                            body = null
                            urlObject = redirectResolver(urlObject, location)
                            method = "GET"
                        }
                        else -> return conn
                    }
                    else -> return conn
                }
            }
            // Reached only after every allowed attempt has ended in another redirect.
            throw NoRouteToHostException("Too many redirects: $redirect")
        }
    }
}
