package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model

/**
 * A product shown with a short clip (the clip's products and external products): its key, name,
 * image, link, prices and stock, whether it sells out soon, and its type (a place, a banner or a
 * shopping product).
 */
data class ShoppingLiveViewerShortClipProductResult(
    val key: String? = null,
    val productKey: String? = null,
    val productNo: Long? = null,
    val channelNo: Long? = null,
    val name: String? = null,
    val imageUrl: String? = null,
    val link: String? = null,
    val price: Long? = null,
    val discountRate: Int? = null,
    val discountedPrice: Long? = null,
    val status: String? = null,
    val stock: Int? = null,
    val isOutOfStockSoon: Boolean = false,
    val type: String? = null,
) {
    fun isPlace(): Boolean = type == TYPE_PLACE

    fun isBannerType(): Boolean = type == TYPE_BANNER

    companion object {
        const val TYPE_PLACE = "PLACE"
        const val TYPE_BANNER = "BANNER"
    }
}
