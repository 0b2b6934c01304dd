/*
 * Extension functions describe one option combination at a given level of an option picker, where
 * optionOrder 0 to 4 selects optionName1 to optionName5. Only the last level (optionOrder ==
 * optionGroupCount - 1) gets price and stock text and can be disabled for lack of stock.
 * Today-dispatch is reported only at the first level.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrZero
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

fun ShoppingLiveProductOptionCombinationResult.getDisplayOptionName(
    optionOrder: Int,
    optionGroupCount: Int
): String {
    val optionName = when (optionOrder) {
        0 -> optionName1
        1 -> optionName2
        2 -> optionName3
        3 -> optionName4
        4 -> optionName5
        else -> ""
    }

    // A null or empty name returns "" before any price is formatted.
    if (optionName.isNullOrEmpty()) return ""
    return if (optionOrder == optionGroupCount - 1) {
        // With null or zero stock, the price is shown even when it is zero, followed by the T6
        // text. Otherwise only a nonzero price is shown, and a zero or null price leaves the bare
        // name.
        when {
            // 재고 수량이 0일때
            stockQuantity.isNullOrZero() -> "${getOptionNameWithPrice(optionName)}${ResourceUtils.getString(R.string.T6)}"
            // 가격이 0이 아닐때 가격 노출
            price != null && (price != 0) -> "${getOptionNameWithPrice(optionName)}"
            else -> optionName
        }
    } else {
        optionName
    }
}

private fun ShoppingLiveProductOptionCombinationResult.getOptionNameWithPrice(
    optionName: String,
): String {
    val priceUnit = ResourceUtils.getString(R.string.G9)

    // A null price counts as 0, and %,d groups digits by the default locale, so 12000 becomes
    // "12,000" before the unit is appended.
    val priceString = "${String.format("%,d", price ?: 0)}$priceUnit"
    // Only positive prices get "+": 1500 gives "(+1,500…)", -500 gives "(-500…)" and 0 gives
    // "(0…)".
    val detailPriceString = "".plus("(")
        .plus(if ((price ?: 0) > 0) "+" else "")
        .plus(priceString)
        .plus(")")
    return ResourceUtils.getString(
        R.string.E6,
        optionName,
        detailPriceString
    )
}

fun ShoppingLiveProductOptionCombinationResult.getOptionNameByIndex(optionNameIndex: Int): String {
    // Unlike getDisplayOptionName, a null field falls back to "" through the elvis operator.
    return when (optionNameIndex) {
        0 -> optionName1
        1 -> optionName2
        2 -> optionName3
        3 -> optionName4
        4 -> optionName5
        else -> ""
    } ?: ""
}

fun ShoppingLiveProductOptionCombinationResult.isEnableOption(
    optionOrder: Int,
    optionGroupCount: Int
): Boolean {
    // Null stock counts as 0, so the last level is enabled only with at least one unit in stock.
    // Earlier levels are always enabled.
    return if (optionOrder == optionGroupCount - 1) (stockQuantity ?: 0L) >= 1L
    else true
}

fun ShoppingLiveProductOptionCombinationResult.isTodayDispatch(optionOrder: Int): Boolean {
    // A null todayDispatch counts as false.
    return if (optionOrder == 0) todayDispatch ?: false else false
}
