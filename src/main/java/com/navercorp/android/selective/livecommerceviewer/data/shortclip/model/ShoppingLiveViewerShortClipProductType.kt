/*
 * Two product kinds, which Gson reads and writes under their constant names.
 */
package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model

import com.google.gson.annotations.SerializedName

/**
 * Kind of a product shown with a short clip, sent with a product-visit reward request. The product
 * display's type string maps to it by name; an unknown or missing type gives null.
 */
enum class ShoppingLiveViewerShortClipProductType {
    @SerializedName("SHOPPING") SHOPPING,
    @SerializedName("BANNER") BANNER;

    companion object {
        /**
         * Matches names case-insensitively, so "banner" gives BANNER; null or any other text, such
         * as "PLACE", gives null.
         */
        fun getProductType(type: String?): ShoppingLiveViewerShortClipProductType? =
            values().firstOrNull { it.name.equals(type, ignoreCase = true) }
    }
}
