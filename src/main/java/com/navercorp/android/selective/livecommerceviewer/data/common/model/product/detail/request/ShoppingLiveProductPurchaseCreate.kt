package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.request

import com.google.gson.JsonElement
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductDetailDeliveryFeePayType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductDetailDeliveryMethodType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.ShoppingLiveProductDetailBenefitsViewResult

/**
 * The order (or gift) body: the product, its seller's pay number, price, the chosen items, how it
 * is delivered and the fee paid, the sales channel, the product's name, the broadcast's TR code, its
 * sales site, category and benefit policies, and the return URL.
 */
data class ShoppingLiveProductPurchaseCreate(
    val productNo: Long,
    val naverPaySellerNo: String,
    val salePrice: Int,
    val items: List<ShoppingProductItemCreate>,
    val deliveryMethodType: ShoppingLiveProductDetailDeliveryMethodType,
    val deliveryFeePayType: ShoppingLiveProductDetailDeliveryFeePayType?,
    val channelType: String,
    val productName: String,
    val trCode: String,
    val naSiteId: String,
    val category: JsonElement?,
    val benefitsView: ShoppingLiveProductDetailBenefitsViewResult?,
    val benefitsPolicy: JsonElement?,
    val mobileBenefitsPolicy: JsonElement?,
    val returnUrl: String,
)
