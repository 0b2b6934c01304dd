/*
 * Cart and order bodies require a method, so NONE fills that field when no method is named.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail

/**
 * How a product reaches the buyer; NONE when the answer names no method.
 */
enum class ShoppingLiveProductDetailDeliveryMethodType {
    NONE,
    DIRECT,
    QUICK_SERVICE,
    VISIT_RECEIPT
}
