/*
 * Helpers that edit a Uri through its builder and turn raw URL text into a Uri.
 */
package com.naver.prismplayer.util

import android.net.Uri

/**
 * A copy of this Uri changed by [block] (query parameters appended, path segments added ...).
 */
fun Uri.rebuild(block: Uri.Builder.() -> Unit): Uri = buildUpon().apply(block).build()

/** This URL as a [Uri]: trimmed, and a scheme-relative one ("//host/path") read as https. */
fun String.normalizeUrl(): Uri {
    val url = trim()
    // A leading "//" gets "https:" in front; any other text is parsed unchanged.
    return Uri.parse(if (url.startsWith("//")) "https:$url" else url)
}
