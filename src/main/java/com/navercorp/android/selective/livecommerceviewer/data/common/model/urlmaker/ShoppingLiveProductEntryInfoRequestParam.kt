/*
 * Gson serialises this wrapper with the entry info under an "info" key. jsonString builds a new
 * Gson instance and a fresh JSON string on every read.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.urlmaker

import com.google.gson.Gson

/**
 * The "extras" query parameter of a product or cart page opened from the viewer: the entry info as
 * JSON.
 */
data class ShoppingLiveProductEntryInfoRequestParam(
    val info: ShoppingLiveProductEntryInfo
) {
    val jsonString: String
        get() = Gson().toJson(this)
}
