package com.navercorp.android.selective.livecommerceviewer.data.replay.model.product

import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.ShoppingLiveProductResult

/**
 * One snapshot of the replay's product list: the products (and external products) shown from
 * createdAtMilli (milliseconds into the video) on.
 */
data class ShoppingLiveViewerReplayProductListResult(
    val createdAtMilli: Long? = null,
    val products: List<ShoppingLiveProductResult>? = null,
    val externalProducts: List<ShoppingLiveProductResult>? = null,
)
