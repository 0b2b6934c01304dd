/*
 * Writes an OkHttp request body into an Okio buffer and returns it as UTF-8 text, or an empty
 * string on IOException.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import java.io.IOException
import okhttp3.RequestBody
import okio.Buffer

fun RequestBody.toPrintMessage(): String {
    val buffer = Buffer()
    return try {
        this.writeTo(buffer)
        buffer.readUtf8()
    } catch (e: IOException) {
        ""
    }
}
