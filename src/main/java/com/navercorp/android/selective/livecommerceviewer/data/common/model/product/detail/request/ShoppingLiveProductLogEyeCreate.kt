package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.request

/**
 * The log-eye body: the seller's merchant number and the broadcast's TR code.
 */
data class ShoppingLiveProductLogEyeCreate(
    val merchantNo: Long,
    val trCode: String,
)
