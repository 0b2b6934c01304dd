/*
 * Maps a URI's host to a viewer action. find compares the host exactly with each entry's string
 * and falls back to NONE, so a missing or unknown host yields NONE.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.scheme

import android.net.Uri

/** Scheme Type */
internal enum class ShoppingLiveViewerSchemeType(private val scheme: String) {
    NONE("none"),
    UNSUPPORTED("unsupported"),

    START_SHOPPING_LIVE("startshoppinglive");

    companion object {
        /**
         * [ShoppingLiveViewerSchemeType]를 찾는다.
         */
        fun find(uri: Uri): ShoppingLiveViewerSchemeType {
            return values().firstOrNull { it.scheme == uri.host } ?: NONE
        }

        /**
         * [ShoppingLiveViewerSchemeType]를 찾는다.
         */
        fun find(url: String): ShoppingLiveViewerSchemeType {
            return find(Uri.parse(url))
        }
    }
}
