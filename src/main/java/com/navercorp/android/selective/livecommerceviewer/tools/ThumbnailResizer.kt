/*
 * Builds image URLs carrying a size type. getDthumbUrl wraps a source URL in a dthumb-host request
 * tagged service=selective. getUrl appends a type chosen by LayoutUtils.isOverWXGA, and the
 * private helpers test for the type and service markers.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.tools.url.UrlEncoder
import com.navercorp.android.selective.livecommerceviewer.tools.utils.LayoutUtils

object ThumbnailResizer {
    const val SQUARE_SMALL_LOW = "f180_180_q90"
    const val SQUARE_SMALL_HIGH = "f180_180_q90"

    const val DTHUMB_DOMAIN = "dthumb"
    private const val TYPE = "type="
    private const val AMPERSAND = "&"
    private const val QUESTION = "?"
    private const val NULL = "null"

    private fun getTypeSize(size: String): String {
        // A blank size or the literal text null yields "", leaving only the separator appended.
        return if (!size.isNullOrBlank() && NULL != size) {
            TYPE + size
        } else ""
    }

    private fun isNotPhotoInfraDomain(url: String): Boolean {
        return url.contains(TYPE)
    }

    private fun isNotSelectiveDomain(url: String): Boolean {
        return  url.contains("service=selective").not()
    }

    fun getDthumbUrl(url: String, type: String): String = if (url.isNotEmpty()) {
        StringBuilder(ShoppingLiveViewerUrl.dthumbHost).apply {
            // The source URL goes in unencoded, between two encoded double quotes.
            append("/?$TYPE$type")
            append("&src=")
            append(UrlEncoder.encode("\"", "UTF-8"))
            append(url)
            append(UrlEncoder.encode("\"", "UTF-8"))
            append("&service=selective")
        }.toString()
    } else {
        url
    }

    /**
     * Appends the size type parameter (high size on large layouts, low size otherwise).
     * Blank URLs, and URLs outside the selective service that already carry a type, are returned unchanged.
     */
    fun getUrl(url: String?, lowSize: String, highSize: String = lowSize): String? {
        if (url.isNullOrBlank()) return url
        if (isNotSelectiveDomain(url) && isNotPhotoInfraDomain(url)) return url

        val urlBuilder = StringBuilder(url)
        if (urlBuilder.contains(DTHUMB_DOMAIN)) urlBuilder.append(AMPERSAND) else urlBuilder.append(QUESTION)
        urlBuilder.append(if (LayoutUtils.isOverWXGA()) getTypeSize(highSize) else getTypeSize(lowSize))
        return urlBuilder.toString()
    }
}
