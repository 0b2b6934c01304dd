/*
 * Sent as is in the cart and order bodies, where a null pay type is also allowed.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail

/**
 * Whether the delivery fee is paid with the order (PREPAID), on delivery (COLLECT), or either at the buyer's choice.
 */
enum class ShoppingLiveProductDetailDeliveryFeePayType {
    PREPAID,
    COLLECT,
    COLLECT_OR_PREPAID
}
