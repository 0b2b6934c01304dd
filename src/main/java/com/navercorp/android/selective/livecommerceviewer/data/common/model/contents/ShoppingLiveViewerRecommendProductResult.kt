package com.navercorp.android.selective.livecommerceviewer.data.common.model.contents

import com.google.gson.annotations.SerializedName
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import java.text.NumberFormat

/**
 * A recommended product in the contents drawer: name, image, store, price (discounted when there is a
 * discount), whether it has a live-only price, where it links and why it was recommended.
 */
data class ShoppingLiveViewerRecommendProductResult(
    val key: String? = null,
    @SerializedName("name")
    val productText: String? = null,
    @SerializedName("image")
    val imageUrl: String? = null,
    val channelName: String? = null,
    val productType: String? = null,
    @SerializedName("link")
    val linkUrl: String? = null,
    val recommendReason: String? = null,
    val price: Long? = null,
    val discountRate: Int? = null,
    val discountedPrice: Long? = null,
    val isLiveDiscountAble: Boolean = false,
) {
    /** A discount worth showing: more than 0 and less than 100 percent. */
    val isValidDiscountRate: Boolean
        get() = (discountRate ?: 0) in 1..99

    /** The price shown, number-formatted (e.g. 12,900), or null without a price. */
    val numberFormattedPriceString: String?
        get() = (if (isValidDiscountRate) discountedPrice ?: price else price)
            ?.let { NumberFormat.getNumberInstance().format(it) }

    /** The price shown with its currency unit. */
    val priceString: String?
        get() = numberFormattedPriceString?.let { ResourceUtils.getString(R.string.shopping_live_viewer_price_format, it) }
}
