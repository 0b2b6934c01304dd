package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

/**
 * The quantities a buyer may order (option-select answer's purchaseQuantityInfo): the least per
 * order, the most per order and per buyer, or no limit at all.
 */
data class ShoppingLiveProductDetailPurchaseQuantityInfoResult(
    val minPurchaseQuantity: Int? = null,
    val maxPurchaseQuantityPerOrder: Int? = null,
    val maxPurchaseQuantityPerId: Int? = null,
    val isUnLimitPurchaseQuantity: Boolean = false,
)

/**
 * 최소결제수량/1회 구매 최대 구매수량/1ID 최대 구매 수량
 */
fun ShoppingLiveProductDetailPurchaseQuantityInfoResult?.getOptionDisplayText(): String {
    if (this == null) return ""

    val sb = StringBuilder()
    // hasPrevious puts " / " only between present parts, so there is never a leading separator. If
    // all three are null the result is "".
    var hasPrevious = false
    // Minimum quantity is shown only when above 0, while the two maximums are shown for any
    // non-null value, including 0.
    minPurchaseQuantity?.let { minPurchaseQuantity ->
        if (minPurchaseQuantity > 0) {
            sb.append(
                ResourceUtils.getString(
                    R.string.L6,
                    String.format("%,d", minPurchaseQuantity)
                )
            )
            hasPrevious = true
        }
    }

    maxPurchaseQuantityPerOrder?.let { qty ->
        if (hasPrevious) sb.append(" / ")
        sb.append(ResourceUtils.getString(R.string.K6, String.format("%,d", qty)))
        hasPrevious = true
    }

    // hasPrevious is not updated here because nothing is appended after this part.
    maxPurchaseQuantityPerId?.let { qty ->
        if (hasPrevious) sb.append(" / ")
        sb.append(ResourceUtils.getString(R.string.J6, String.format("%,d", qty)))
    }

    return sb.toString()
}

val ShoppingLiveProductDetailPurchaseQuantityInfoResult?.isVisible: Boolean
    get() = this != null && !isUnLimitPurchaseQuantity
