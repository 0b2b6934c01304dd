/*
 * Four fee rules a delivery answer can name; the two quantity-paid kinds differ in charging per
 * unit or per range.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail

/**
 * How the delivery fee is computed: free, free above a condition, or paid by quantity (per unit or per range).
 */
enum class ShoppingLiveProductDetailDeliveryFeeType {
    FREE,
    CONDITIONAL_FREE,
    UNIT_QUANTITY_PAID,
    RANGE_QUANTITY_PAID
}
