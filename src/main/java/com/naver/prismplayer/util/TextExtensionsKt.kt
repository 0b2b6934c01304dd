/*
 * Extension shortcuts over TextUtils2 and the standard library for parsing, case, reading byte
 * lines, quiet closing and formatting durations.
 */
package com.naver.prismplayer.util

import android.net.Uri
import java.io.Closeable
import java.io.StringReader

/** The URI this text names ([TextUtils2.toUri]). */
fun String.toUri(): Uri = TextUtils2.toUri(this)

/** This text trimmed and lower-cased, or null when nothing is left ([TextUtils2.normalize]). */
fun String?.normalize(): String? = TextUtils2.normalize(this)

/** This text in upper case, the same on every locale. */
fun String.upperCase(): String = uppercase(java.util.Locale.US)

/** Each line of these bytes read as UTF-8 text. */
fun ByteArray.forEachLine(action: (String) -> Unit) {
    // The whole array is decoded at once and then split on line breaks.
    StringReader(String(this, Charsets.UTF_8)).forEachLine(action)
}

/** Closes this, ignoring what the close throws. */
fun Closeable.closeQuietly() {
    try {
        // Any Exception from close is dropped, so a cleanup path cannot replace an earlier error.
        close()
    } catch (ignored: Exception) {
    }
}

/** These milliseconds as a clock time, "H:mm:ss.SSS" ("-" before a negative one). */
fun Long.formatMillis(): String {
    val ms = kotlin.math.abs(this)
    // Example: 3_723_004 gives "1:02:03.004". Hours do not wrap, so 90_000_000 gives
    // "25:00:00.000".
    return "%s%d:%02d:%02d.%03d".format(java.util.Locale.US, if (this < 0) "-" else "", ms / 3_600_000L, ms / 60_000L % 60, ms / 1000L % 60, ms % 1000L)
}
