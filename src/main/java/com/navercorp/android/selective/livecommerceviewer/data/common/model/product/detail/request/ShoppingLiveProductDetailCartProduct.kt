package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.request

import com.google.gson.annotations.SerializedName
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductDetailDeliveryFeePayType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductDetailDeliveryMethodType

/**
 * The product of a cart body: its number, price, delivery method and fee payment, sales site and
 * the chosen items.
 */
data class ShoppingLiveProductDetailCartProduct(
    @SerializedName("productNo") val 상품번호: Long,
    @SerializedName("salePrice") val 상품가격: Int,
    @SerializedName("deliveryMethodType") val 배송방법: ShoppingLiveProductDetailDeliveryMethodType,
    @SerializedName("deliveryFeePayType") val 배송비결제방법: ShoppingLiveProductDetailDeliveryFeePayType?,
    @SerializedName("naSiteId") val 상품부가서비스: String,
    @SerializedName("items") val 구매옵션: List<ShoppingProductItemCreate>,
)
