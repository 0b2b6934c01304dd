package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.ShoppingLiveProductDetailDeliveryInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.ShoppingLiveProductDetailPurchaseQuantityInfoResult

/**
 * The delivery row of the product detail: the product's quantity limits and its delivery info.
 */
data class ShoppingLiveViewerProductDetailDeliveryInfo(
    val purchaseQuantityInfoResult: ShoppingLiveProductDetailPurchaseQuantityInfoResult?,
    val productDeliveryInfoResult: ShoppingLiveProductDetailDeliveryInfoResult?,
)
