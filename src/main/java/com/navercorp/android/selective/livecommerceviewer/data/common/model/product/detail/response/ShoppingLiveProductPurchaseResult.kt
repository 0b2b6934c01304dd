package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response

/**
 * The answer to an order or gift request: the order sheet page that continues the payment.
 */
data class ShoppingLiveProductPurchaseResult(
    val orderSheetUrl: String? = null,
)
