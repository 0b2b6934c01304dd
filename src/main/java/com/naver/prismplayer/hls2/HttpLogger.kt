/*
 * Logs the HTTP traffic of a callback-driven data source to Logger2. It prints the request line,
 * headers and cookie on open, the status and response headers on success, the captured body on
 * close, and error details on failure. Per-request state lives in mutable fields: onOpen marks a
 * request as tracked by setting uri, and onOpenSuccess, onRead and onClose return early while uri
 * is null. onOpenSuccess allocates a capture buffer only for bodies announced below
 * maxContentLength, onRead appends to it, and onClose prints at most maxLines lines and then
 * resets every field.
 */
package com.naver.prismplayer.hls2

import android.net.Uri
import android.webkit.CookieManager
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import hls.source.CallbackDataSource
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.util.closeQuietly
import com.naver.prismplayer.util.forEachLine
import com.naver.prismplayer.util.normalize
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.StringReader

/**
 * Extensions are compared after normalize(). When both allowList and denyList are empty every
 * request is logged; otherwise the extension must be in allowList and not in denyList, so an empty
 * allowList with a non-empty denyList logs nothing. Extensions in simplifiedList get only the
 * one-line request and status entries.
 */
internal class HttpLogger(
    private val tag: String,
    private val maxLines: Int = 30,
    private val maxContentLength: Long = 20 * 1024L,
    private val allowList: Set<String> = setOf(
        "m3u8",
        "ts",
        "mpd",
        "mp4", "m4v", "m4a",
        "mp3", "aac",
        "key"
    ),
    private val denyList: Set<String> = emptySet(),
    private val simplifiedList: Set<String> = emptySet()

) : CallbackDataSource.Listener {
    companion object {
        val TEXT_TYPES = setOf(
            "application/xml",
            "application/json",
            "application/x-mpegurl",
            "application/vnd.apple.mpegurl",
            "application/dash+xml"
        )
    }

    /**
     * Non-null only while a request that passed the extension filter is in flight, and it acts as
     * the switch for the other callbacks.
     */
    var uri: Uri? = null
    /**
     * Still null at close means the open never succeeded, so the request is logged as a failure.
     */
    var openedUri: Uri? = null
    /**
     * Stays null when the body is not captured: simplified requests, announced sizes at or above
     * maxContentLength, or binary bodies of unknown length.
     */
    var output: ByteArrayOutputStream? = null
    var textBody: Boolean = false
    var simplify: Boolean = false

    override fun onOpen(dataSpec: DataSpec?) {
        if (!Logger2.isEnabled()) {
            return
        }
        dataSpec?.let {
            // For "seg/00012.ts" this yields "ts"; a last segment without a dot yields the empty
            // default.
            val ext = it.uri.lastPathSegment?.substringAfterLast('.', "")?.normalize() ?: ""
            if ((allowList.isEmpty() && denyList.isEmpty()) || (ext in allowList && ext !in denyList)) {
                uri = it.uri
                simplify = ext in simplifiedList
                Logger2.d(tag, ">>> HTTP " + buildString {
                    append("HTTP ${it.httpMethodString}")
                    // The range is printed only for partial requests, e.g. " 1000/500"; a full
                    // request from 0 with unset length omits it.
                    if (it.position != 0L || it.length != C.LENGTH_UNSET.toLong()) {
                        append(" ${it.position}/${it.length}")
                    }
                    append(" ${it.uri}")
                })
                if (!simplify) {
                    it.httpRequestHeaders.forEach { entry ->
                        Logger2.d(tag, ">>>     ${entry.key}: ${entry.value}")
                    }
                    // Any exception from CookieManager is swallowed, so a failed cookie lookup
                    // cannot break request logging.
                    runCatching {
                        CookieManager.getInstance().getCookie(it.uri.toString())
                    }.getOrNull()?.let { cookie -> Logger2.d(tag, ">>>     Cookie: $cookie") }
                }
            }
        }
    }

    override fun onClose(uri: Uri?) {
        if (this.uri == null) {
            return
        }
        if (openedUri == null) {
            Logger2.e(tag, "[FAIL] ${this.uri}")
        } else if (!simplify) {
            if (textBody) {
                val lines = output?.toString()?.let { text ->
                    StringReader(text).readLines()
                } ?: emptyList()
                // With maxLines 30 and a 50-line body, the first 15 lines are printed, then "skip
                // 20 lines", then the last 15.
                if (lines.size > maxLines) {
                    lines.take(maxLines / 2).forEach { line ->
                        Logger2.d(tag, "      $line")
                    }
                    Logger2.w(tag, "      ...skip ${lines.size - maxLines} lines")
                    lines.takeLast(maxLines / 2).forEach { line ->
                        Logger2.d(tag, "      $line")
                    }
                } else {
                    lines.forEach { line ->
                        Logger2.d(tag, "      $line")
                    }
                }
            } else {
                // Non-text bodies are split with the byte-array forEachLine helper and truncated
                // the same way as text.
                val lines = arrayListOf<String>()
                output?.toByteArray()?.forEachLine { line ->
                    lines.add(line)
                }
                if (lines.size > maxLines) {
                    lines.take(maxLines / 2).forEach { line ->
                        Logger2.d(tag, "      $line")
                    }
                    Logger2.w(tag, "      ...skip ${lines.size - maxLines} lines")
                    lines.takeLast(maxLines / 2).forEach { line ->
                        Logger2.d(tag, "      $line")
                    }
                } else {
                    lines.forEach { line ->
                        Logger2.d(tag, "      $line")
                    }
                }
            }
        }
        // Clearing uri disables onRead and onOpenSuccess until the next tracked onOpen.
        output?.closeQuietly()
        output = null
        openedUri = null
        this.uri = null
    }

    override fun onError(e: IOException?) {
        // The two specific exceptions extend HttpDataSourceException, so they must be matched
        // before that branch. onError does not check uri, so it also logs requests the filter
        // skipped.
        when (e) {
            is HttpDataSource.InvalidResponseCodeException -> {
                Logger2.e(
                    tag,
                    "<<< HTTP ${e.responseCode} ${e.responseMessage} ${e.dataSpec.uri}"
                )
                for ((key, values) in e.headerFields) {
                    // Entries with an empty key are skipped, since that slot carries the status
                    // line.
                    if (key.isNotEmpty()) {
                        Logger2.e(tag, "<<<     $key: $values")
                    }
                }
                runCatching {
                    e.responseBody.forEachLine { line ->
                        Logger2.e(tag, "<<<     $line")
                    }
                }
            }
            is HttpDataSource.InvalidContentTypeException -> {
                Logger2.e(
                    tag,
                    "<<< HTTP ERROR ${e.dataSpec.uri}, Invalid ContentType: ${e.contentType}}"
                )
            }
            is HttpDataSource.HttpDataSourceException -> {
                // Uses the tracked uri field, which is null when the failing request was filtered
                // out.
                Logger2.e(
                    tag,
                    "<<< HTTP ERROR $uri, ${PlaybackException.getErrorCodeName(e.reason)}"
                )
            }
            else -> {
                Logger2.e(tag, "<<< HTTP ERROR $uri, $e}")
            }
        }
    }

    override fun onOpenSuccess(
        dataSpec: DataSpec?,
        length: Long,
        responseHeaders: Map<String, List<String>>?
    ) {
        if (uri == null) {
            return
        }
        dataSpec?.let {
            openedUri = it.uri
            // The status line is reported under a null or blank header name.
            Logger2.d(
                tag,
                "<<< HTTP ${(responseHeaders?.entries?.firstOrNull { entry ->
                    entry.key.isNullOrBlank()
                }?.value?.get(0) ?: "OK")} $length ${it.uri}"
            )
            if (!simplify) {
                responseHeaders?.forEach { entry ->
                    if (!entry.key.isNullOrBlank()) {
                        Logger2.d(tag, "<<<     ${entry.key}: ${entry.value}")
                    }
                }
                val contentType = responseHeaders?.get("Content-Type").run {
                    this?.get(0)?.normalize()
                }
                textBody = (contentType?.startsWith("text/") == true || contentType in TEXT_TYPES)
                // A non-positive callback length falls back to the Content-Length header, e.g.
                // length -1 with header "2048" gives 2048, and to 0 if neither is usable.
                val contentLengthAsInt = if (length > 0) {
                    length.toInt()
                } else {
                    responseHeaders?.get("Content-Length")?.get(0)?.toIntOrNull() ?: 0
                }
                // A text body of unknown size starts with a 1024-byte buffer that grows as needed;
                // a binary body of unknown size stays at 0 and is not captured.
                val buffer = if (textBody && contentLengthAsInt <= 0) {
                    1024
                } else {
                    contentLengthAsInt
                }
                // With the default 20 KiB limit, an announced 20480-byte body is not captured; the
                // limit applies to the announced size, not to bytes later written.
                if (buffer in 1 until maxContentLength) {
                    output = ByteArrayOutputStream(buffer)
                }
            }
        }
    }

    override fun onRead(buffer: ByteArray?, offset: Int, length: Int, ret: Int) {
        if (uri == null) {
            return
        }
        // ret is the count actually read, so only that many bytes are copied, and end-of-input
        // values of zero or less are ignored.
        if (buffer != null && ret > 0) {
            output?.write(buffer, offset, ret)
        }
    }


}
