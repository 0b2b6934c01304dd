package com.naver.prismplayer.crypto

import android.net.Uri
import com.naver.prismplayer.util.TextUtils2

private const val SHLS_URI_SCHEME = "shls"

private const val SHLS_URI_HOST_DOWNLOAD = "download"

private const val SHLS_URI_QUERY_URI = "uri"

private const val SHLS_URI_QUERY_MD5 = "md5"

/**
 * Returns the uri and md5 query values, and either one may be null. Any other scheme or host
 * yields a pair of nulls.
 */
internal fun Uri.parseSecureHlsDownloadUri(): Pair<String?, String?> {
    return if (scheme == SHLS_URI_SCHEME && host == SHLS_URI_HOST_DOWNLOAD) {
        this.getQueryParameter(SHLS_URI_QUERY_URI) to this.getQueryParameter(SHLS_URI_QUERY_MD5)
    } else {
        null to null
    }
}

fun String.toSecureHlsDownloadUri(md5: String? = null): Uri {
    if (this.isEmpty()) {
        return Uri.EMPTY
    }
    val uri = TextUtils2.toUri(this)
    // A string that is already wrapped is returned as parsed, so wrapping twice does not nest.
    if (uri.scheme == SHLS_URI_SCHEME && uri.host == SHLS_URI_HOST_DOWNLOAD) {
        return uri
    }
    val builder = Uri.Builder()
        .scheme(SHLS_URI_SCHEME)
        .authority(SHLS_URI_HOST_DOWNLOAD)
        .appendQueryParameter(SHLS_URI_QUERY_URI, this)

    // A null or empty md5 adds no parameter, and parsing then reports the md5 as null.
    if (!md5.isNullOrEmpty()) {
        builder.appendQueryParameter(SHLS_URI_QUERY_MD5, md5)
    }
    return builder.build()
}
