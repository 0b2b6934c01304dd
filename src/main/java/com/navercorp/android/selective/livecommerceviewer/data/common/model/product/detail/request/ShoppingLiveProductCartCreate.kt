package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.request


/**
 * The cart body: the product with its chosen items, the sales channel, the channel number and the
 * broadcast's TR code.
 */
data class ShoppingLiveProductCartCreate(
    val product: ShoppingLiveProductDetailCartProduct,
    val channelType: String,
    val channelNo: Long,
    val trCode: String,
)
