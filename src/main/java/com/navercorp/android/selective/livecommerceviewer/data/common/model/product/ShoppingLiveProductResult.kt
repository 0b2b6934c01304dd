package com.navercorp.android.selective.livecommerceviewer.data.common.model.product

/**
 * A store product shown in a broadcast (live info's shoppingProducts): its key, store numbers,
 * name, image and page, prices and stock.
 */
data class ShoppingLiveProductResult(
    val key: String? = null,
    val productKey: String? = null,
    val productNo: Long? = null,
    val channelNo: Long? = null,
    val name: String? = null,
    val image: String? = null,
    val link: String? = null,
    val price: Long? = null,
    val discountRate: Int? = null,
    val discountedPrice: Long? = null,
    val status: String? = null,
    val stock: Int? = null,
    val isOutOfStockSoon: Boolean? = null,
    val productType: String? = null,
    val deliveryFee: Long? = null
)
