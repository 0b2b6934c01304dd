package com.navercorp.android.selective.livecommerceviewer.data.common.model.contents

import com.google.gson.annotations.SerializedName
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import java.text.NumberFormat

/**
 * A product in the contents drawer (a recommended product, or the product a recommended live or exhibition
 * shows): its name, image and price; the price shown is the discounted one when there is a discount.
 */
data class ShoppingLiveViewerContentsProductResult(
    val key: String? = null,
    @SerializedName("name")
    val productText: String? = null,
    @SerializedName("image")
    val imageUrl: String? = null,
    val price: Long? = null,
    val discountRate: Int? = null,
    val discountedPrice: Long? = null,
) {
    /** A discount worth showing: more than 0 and less than 100 percent. */
    fun isValidDiscountRate(): Boolean = (discountRate ?: 0) in 1..99

    /** The price shown, number-formatted (e.g. 12,900), or null without a price. */
    val numberFormattedString: String?
        get() = (if (isValidDiscountRate()) discountedPrice ?: price else price)
            ?.let { NumberFormat.getNumberInstance().format(it) }

    /** The price shown with its currency unit. */
    val priceString: String?
        get() = numberFormattedString?.let { ResourceUtils.getString(R.string.shopping_live_viewer_price_format, it) }
}
