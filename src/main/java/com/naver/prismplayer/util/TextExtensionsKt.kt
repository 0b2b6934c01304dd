package com.naver.prismplayer.util

import android.net.Uri
import java.io.Closeable
import java.io.StringReader

/** The URI this text names ([TextUtils2.toUri]). */
fun String.toUri(): Uri = TextUtils2.toUri(this)

/** This text trimmed and lower-cased, or null when nothing is left ([TextUtils2.normalize]). */
fun String?.normalize(): String? = TextUtils2.normalize(this)

/** Each line of these bytes read as UTF-8 text. */
fun ByteArray.forEachLine(action: (String) -> Unit) {
    StringReader(String(this, Charsets.UTF_8)).forEachLine(action)
}

/** Closes this, ignoring what the close throws. */
fun Closeable.closeQuietly() {
    try {
        close()
    } catch (ignored: Exception) {
    }
}
