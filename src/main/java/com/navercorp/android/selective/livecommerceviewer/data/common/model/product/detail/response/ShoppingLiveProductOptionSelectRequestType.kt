/*
 * One value for each request that a completed option selection can lead to.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response

/**
 * What the completed option selection is sent for.
 */
enum class ShoppingLiveProductOptionSelectRequestType {
    PURCHASE,
    GIFT,
    CART,
    LOG_EYE
}
