package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.request

import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductItemType

/**
 * One item of a cart or order body: the product (or add-on) id, its kind, quantity, unit price and
 * the option elements it was chosen with.
 */
data class ShoppingProductItemCreate(
    val productId: Long,
    val type: ShoppingLiveProductItemType,
    val quantity: Long,
    val price: Int,
    val elementList: List<ShoppingProductItemElementCreate>,
)
