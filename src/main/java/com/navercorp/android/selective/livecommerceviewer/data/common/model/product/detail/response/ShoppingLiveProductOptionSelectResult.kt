package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response

/**
 * The option-select answer for a product of a broadcast: its numbers, name, sale price, stock and
 * sales site, whether the viewer may sell it in its own purchase view, and the product's purchase
 * details.
 */
data class ShoppingLiveProductOptionSelectResult(
    val productNo: Long? = null,
    val channelNo: Long? = null,
    val merchantNo: Long? = null,
    val productName: String? = null,
    val salePrice: Int? = null,
    val stock: Int? = null,
    val naSiteId: String? = null,
    val shoppingLivePurchaseView: Boolean? = null,
    val shoppingProductDetail: ShoppingLiveProductDetailResult? = null,
)
