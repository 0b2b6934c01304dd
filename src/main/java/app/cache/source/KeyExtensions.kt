/*
 * Finds a cache span's file extension from the last path segment of its key, treats spans as
 * manifests by that extension, and formats spans for log output.
 */
package app.cache.source

import com.google.android.exoplayer2.upstream.cache.CacheSpan
import com.naver.prismplayer.util.TextUtils2

internal val CacheSpan.extension
    get() = parseExtension(this)

internal val CacheSpan.isManifest
    get() = hasManifestExtension(this)

internal val CacheSpan?.desc
    get() = describe(this)

internal fun parseExtension(key: CacheSpan): String {
    return TextUtils2.toUri(key.key).lastPathSegment?.let {
        // The text after the last dot ("m3u8" for "seg.v1.m3u8") goes to normalize; a segment with
        // no dot, a null normalize result or a key without a path segment all give an empty
        // string.
        val idx = it.lastIndexOf('.')
        (if (idx < 0) "" else TextUtils2.normalize(it.substring(idx + 1))) ?: ""
    } ?: ""
}

internal fun hasManifestExtension(key: CacheSpan): Boolean {
    val extension = parseExtension(key)
    return when (extension) {
        EXT_M3U8 -> true
        EXT_MPD -> true
        // An mp4 span counts as a manifest only when it starts at position 0; later byte ranges of
        // the same key do not.
        EXT_MP4 -> key.position == 0L
        else -> false
    }
}

internal fun describe(key: CacheSpan?): String {
    return when (key) {
        null -> "null"
        else -> "@${key.position}/${key.length} ${key.key}"
    }
}

private const val EXT_M3U8: String = "m3u8"
private const val EXT_MP4: String = "mp4"
private const val EXT_MPD: String = "mpd"
private const val EXT_TS: String = "ts"
