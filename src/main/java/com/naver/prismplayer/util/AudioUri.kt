/*
 * Pairs a URI with an optional signing key; the String constructor turns null or empty text into
 * Uri.EMPTY instead of parsing it.
 */
package com.naver.prismplayer.util

import android.net.Uri

/**
 * A server URI with the key its requests are signed with ([hmacKey]; none when the server takes
 * unsigned requests).
 */
data class AudioUri(
    val uri: Uri,
    val hmacKey: String?
) {
    constructor(uri: String?, hmacKey: String?) : this(if (uri.isNullOrEmpty()) Uri.EMPTY else Uri.parse(uri), hmacKey)
}
