/*
 * Splits MIME type strings into their parts.
 */
package com.naver.prismplayer.utils

/** Parts of a MIME type ("video/mp4": type "video", subtype "mp4"). */
object MimeTypeUtils {
    /** The subtype of [mimeType] (what follows its "/", without parameters), lower-cased; null when it has none. */
    @JvmStatic
    fun subtypeOf(mimeType: String?): String? {
        // A null type gives null through the elvis operator, and so does a type without a slash.
        val slash = mimeType?.indexOf('/') ?: return null
        if (slash < 0) return null
        // "Video/MP4; codecs=avc1" gives "mp4", while "video/" gives "" rather than null.
        return mimeType.substring(slash + 1).substringBefore(';').trim().lowercase()
    }
}
