/*
 * Sent as each cart or order item's type, telling the server how that item relates to the product.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail

/**
 * Kind of an item put in the cart or order: the product alone, one of its options, or an add-on product.
 */
enum class ShoppingLiveProductItemType {
    SINGLE,
    OPTIONAL,
    PRICING_OPTIONAL,
    BRANCH,
    SUPPLEMENTED
}
