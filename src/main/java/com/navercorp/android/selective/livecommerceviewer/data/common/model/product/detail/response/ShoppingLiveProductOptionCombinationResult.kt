package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response

/**
 * One option combination of a product (one name per option group, up to five), with its id, stock,
 * extra price and whether it ships today.
 */
data class ShoppingLiveProductOptionCombinationResult(
    val id: Long? = null,
    val optionName1: String? = null,
    val optionName2: String? = null,
    val optionName3: String? = null,
    val optionName4: String? = null,
    val optionName5: String? = null,
    val stockQuantity: Long? = null,
    val price: Int? = null,
    val todayDispatch: Boolean? = null,
)
