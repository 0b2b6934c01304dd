/*
 * MIN marks the lower bound and MAX the upper bound of an allowed purchase quantity.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response

/**
 * Which purchase-quantity limit a quantity ran into.
 */
enum class ShoppingLiveProductQuantityMinMAx {
    MIN,
    MAX
}
