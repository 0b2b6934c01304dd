/*
 * HttpRequest describes one HTTP call and runs it either blocking through execute or as an RxJava
 * Single. Stored cookies are merged into the headers once, at construction. execute opens the
 * connection, reads the status and response headers, and then either returns an HttpResponse for
 * 2xx or throws HttpException carrying the status, headers and body. A shared AtomicBoolean
 * carries cancellation: executeAsSingle sets it on dispose, and execute polls it between steps.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.cookie.getCookieHeader
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.util.Clock
import com.naver.prismplayer.util.TextUtils2
import com.naver.prismplayer.util.observeOnUi
import com.naver.prismplayer.util.encrypt
import com.naver.prismplayer.util.subscribeOnIo
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

class HttpRequest @JvmOverloads constructor(
    url: String,
    val headers: Map<String, String> = emptyMap(),
    val method: String,
    val body: String?,
    val hmac: String? = null,
    val allowCrossProtocolRedirects: Boolean = false,
    val connectTimeoutMillis: Int = 15000,
    val readTimeoutMillis: Int = 15000,
    val logging: String? = null,
    val withCookie: Boolean = true,
    val encodeQueries: Boolean = true
) {
    /**
     * The URL is parsed once here, and encodeQueries controls how its query is encoded; every
     * later step uses this parsed value.
     */
    private val httpUrl = url.toHttpUrl(encodeQueries)
    private val appendedHeaders: Map<String, String>

    init {
        // Attach stored cookies unless the caller already supplied a Cookie header.
        appendedHeaders = headers.takeIf {
            // Cookies are added only when the URL is not empty, withCookie is true and no "Cookie"
            // key exists; the key check is case-sensitive, so a "cookie" key does not count.
            httpUrl != HttpUrl.EMPTY && withCookie && !headers.keys.contains("Cookie")
        }?.let {
            // If no cookie header is found for this URI, the chain yields null and the caller's
            // headers are used as given.
            getCookieHeader(httpUrl.toURI())?.let {
                headers.toMutableMap().apply {
                    put("Cookie", it)
                }.toMap()
            }
        } ?: headers
    }

    @Throws(HttpException::class)
    fun execute(): HttpResponse = execute(AtomicBoolean(false))

    @Throws(HttpException::class, IllegalArgumentException::class)
    internal fun execute(isCanceled: AtomicBoolean): HttpResponse {
        // An empty URL is rejected before any connection is attempted.
        if (httpUrl == HttpUrl.EMPTY) {
            throw IllegalArgumentException("httpUrl is empty")
        }

        // The log builder is null unless debug logging is enabled and a logging prefix was given;
        // in that case every later log step does nothing.
        val logger = if (Logger2.isDebugEnabled()) StringBuilder().takeIf { logging != null } else null
        val logPrefix = logging ?: ""

        val httpStartAt = Clock.currentTimeMillis()
        // The URL that is sent and logged is the result of encrypt with hmac, not httpUrl as
        // parsed.
        val url = httpUrl.toString().encrypt(hmac)
        logger?.run {
            append("HTTP $method $url\n")
            appendHeaders(appendedHeaders)
            append("----\n")
            appendMultilineText(body)
        }

        val connection = try {
            makeConnection(
                url,
                appendedHeaders,
                body,
                method,
                allowCrossProtocolRedirects,
                connectTimeoutMillis,
                readTimeoutMillis
            )
        } catch (ignore: Exception) {
            // Setup failures become code -111, and the original exception is kept as the cause.
            throw HttpException(-111, cause = ignore, message = "Unable to connect to $url")
        }

        // Cancellation is only checked between steps, so a read that is already blocking is not
        // cut short by this check.
        fun checkCanceled() {
            if (isCanceled.get()) {
                quite {
                    connection.disconnect()
                }
                throw HttpException(-112)
            }
        }

        checkCanceled()

        val (statusCode, statusMessage) = try {
            // Reading the response code is where the request is actually exchanged, so a failure
            // here is also reported as -111.
            connection.responseCode to connection.responseMessage
        } catch (e: Exception) {
            quite {
                connection.disconnect()
            }
            throw HttpException(-111, cause = e, message = "Unable to connect to $url")
        }

        checkCanceled()

        val headers: MutableMap<String, String> = mutableMapOf()
        var index = 0
        // Header keys are read by index until a null key appears; a repeated key overwrites the
        // same map entry.
        while (true) {
            val key: String = connection.getHeaderFieldKey(index++) ?: break
            val value = connection.getHeaderField(key)
            if (value != null) {
                headers[key] = value
            }
        }

        fun log(body: String, contentType: String = "") {
            if (null == logger) return
            // Elapsed time is logged in seconds, so 1500 ms prints as 1.5.
            val elapsedMillis = Clock.currentTimeMillis() - httpStartAt
            logger.append("<<< elapsed-time=${elapsedMillis / 1000.0} seconds\n")
            logger.append("HTTP $statusCode $statusMessage\n")
            logger.appendHeaders(headers)
            // A substring match is used so that "application/json; charset=utf-8" still gets
            // pretty-printed; the error path passes no content type and logs the raw text.
            if (contentType.contains("application/json")) {
                logger.appendMultilineText(TextUtils2.prettyJson(body), true)
            } else if (contentType.contains("application/xml")) {
                logger.appendMultilineText(TextUtils2.prettyXml(body), true)
            } else {
                logger.appendMultilineText(body)
            }
            logger.flush(logPrefix)
        }

        // Only 200..299 count as success; a 304, for example, takes the error branch and throws.
        val httpResponse = if (statusCode in 200..299) {
            val contentType = connection.contentType ?: ""
            val bodyStream = connection.inputStream
            val (text, stream) = connection.readBody(bodyStream)
            quite {
                stream.close()
            }
            checkCanceled()
            HttpResponse(statusCode, contentType, headers, text ?: "").apply {
                quite {
                    connection.disconnect()
                }
                log(text ?: "", contentType)
            }
        } else {
            // When there is no error stream, the input stream is tried; if that also throws, the
            // exception carries an empty body.
            val errorBody = connection.errorStream ?: try { connection.inputStream } catch (e: Exception) { null }
            val (text, stream) = if (errorBody != null) connection.readBody(errorBody) else null to null
            quite {
                stream?.close()
            }
            quite {
                connection.disconnect()
            }
            log(text ?: "")

            // Holds the status line, one "key: value" line per header, then the body, for the
            // exception message.
            val responseString = StringBuilder().apply {
                append("HTTP $statusCode $statusMessage")
                append('\n')
                headers.forEach {
                    append("${it.key}: ${it.value}")
                    append('\n')
                }
                append(text ?: "")
                append('\n')
            }.toString()

            throw HttpException(statusCode, headers, text ?: "", responseString)
        }
        return httpResponse
    }

    fun executeAsSingle(): Single<HttpResponse> {
        // One flag exists per returned Single, so subscribing again after a dispose sees it set
        // and fails with -112.
        val isCanceled = AtomicBoolean(false)
        return Single.create<HttpResponse> { emitter ->
            if (emitter.isDisposed) return@create
            try {
                val response = execute(isCanceled)
                if (!emitter.isDisposed) {
                    emitter.onSuccess(response)
                }
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }.subscribeOnIo().observeOnUi().doOnDispose {
            isCanceled.set(true)
        }
    }
}
