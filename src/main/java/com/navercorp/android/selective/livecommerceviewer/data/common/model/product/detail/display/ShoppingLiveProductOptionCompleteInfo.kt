/*
 * Builds the label shown for a completed choice, turns a list of completed choices into the
 * request items of a purchase call, and totals one choice's price. Most of these functions branch
 * on itemType. SINGLE and OPTIONAL items use the product number and price. SUPPLEMENTED and
 * PRICING_OPTIONAL items use the first option id and optionPrice. BRANCH items carry no quantity
 * or price. No state is shared; apart from the resource lookup for the prefix text, each result
 * comes only from the receiver and arguments.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display

import android.text.SpannableStringBuilder
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductItemType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.request.ShoppingProductItemCreate
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.request.ShoppingProductItemElementCreate
import com.navercorp.android.selective.livecommerceviewer.tools.extension.appendColoredSpan
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

/**
 * A completed choice in the product detail, as it is listed above the purchase buttons and sent in
 * a cart or order: the product alone, one option combination or an add-on product, with its ids,
 * the names and values of its options, its quantity and prices.
 */
data class ShoppingLiveProductOptionCompleteInfo(
    val itemType: ShoppingLiveProductItemType,
    val optionId: List<Long>,
    val optionName: String,
    val optionNames: List<String> = emptyList(),
    val optionValues: List<String> = emptyList(),
    val optionElementsType: String? = null,
    val quantity: Int = 1,
    val price: Int = 0,
    val optionPrice: Int = 0,
    val todayDispatch: Boolean? = null,
    val isRemovable: Boolean = true,
)

internal fun ShoppingLiveProductOptionCompleteInfo.getDisplayOptionName(): SpannableStringBuilder {
    val spannableStringBuilder = SpannableStringBuilder()
    /**
     * Only an explicit true adds the prefix; null and false both give the bare optionName.
     */
    if (todayDispatch == true) {
        val todayDispatchText = ResourceUtils.getString(R.string.i7)
        spannableStringBuilder.append(todayDispatchText + " ")
            .append(optionName)
            .also {
                // The colour range runs from 0 to the prefix length, so the added space and the
                // option name keep their default colour.
                it.appendColoredSpan(R.color.D1, 0, todayDispatchText.length)
            }
    } else {
        spannableStringBuilder.append(optionName)
    }
    return spannableStringBuilder
}

/**
 * A null list yields an empty list; otherwise there is exactly one request item per entry, in the
 * same order.
 */
internal fun List<ShoppingLiveProductOptionCompleteInfo>?.getRequestPurchaseBody(
    productNo: Long,
): List<ShoppingProductItemCreate> {
    return this?.map { info ->
        when (info.itemType) {
            ShoppingLiveProductItemType.SINGLE -> {
                ShoppingProductItemCreate(
                    productId = productNo,
                    type = info.itemType,
                    quantity = info.quantity.toLong(),
                    price = info.price,
                    elementList = arrayListOf()
                )
            }

            // One element per option id, with names and values paired by index and "" where those
            // lists are shorter; e.g. ids [11, 12] with names ["Color"] give element 12 the option
            // "".
            ShoppingLiveProductItemType.OPTIONAL -> {
                ShoppingProductItemCreate(
                    productId = productNo,
                    type = info.itemType,
                    quantity = info.quantity.toLong(),
                    price = info.price,
                    elementList = info.optionId.mapIndexed { index: Int, id ->
                        ShoppingProductItemElementCreate(
                            id = id,
                            elementType = info.optionElementsType,
                            options = listOf(info.optionNames.getOrElse(index) { "" }),
                            values = listOf(info.optionValues.getOrElse(index) { "" }),
                        )
                    }
                )
            }

            // Goes through the add-on builder, so the product id is the first option id and the
            // price is optionPrice rather than price.
            ShoppingLiveProductItemType.PRICING_OPTIONAL -> {
                info.getSupplementShoppingProductItemCreate()
            }

            // The product id is the first option id, or 0 when the list is empty; elements are
            // built per id as for OPTIONAL, but the price is optionPrice.
            ShoppingLiveProductItemType.SUPPLEMENTED -> {
                ShoppingProductItemCreate(
                    productId = info.optionId.getOrElse(0) { 0L },
                    type = ShoppingLiveProductItemType.SUPPLEMENTED,
                    quantity = info.quantity.toLong(),
                    price = info.optionPrice,
                    elementList = info.optionId.mapIndexed { index: Int, id: Long ->
                        ShoppingProductItemElementCreate(
                            id = id,
                            elementType = info.optionElementsType,
                            options = listOf(info.optionNames.getOrElse(index) { "" }),
                            values = listOf(info.optionValues.getOrElse(index) { "" }),
                        )
                    }
                )
            }

            // Sent with quantity 0, price 0 and no elements, whatever the entry itself holds.
            ShoppingLiveProductItemType.BRANCH -> {
                ShoppingProductItemCreate(
                    productId = productNo,
                    type = ShoppingLiveProductItemType.BRANCH,
                    quantity = 0,
                    price = 0,
                    elementList = arrayListOf()
                )
            }
        }
    } ?: arrayListOf()
}

/**
 * Unlike the per-index branches, all optionNames and optionValues go into a single element, whose
 * id equals the product id.
 */
internal fun ShoppingLiveProductOptionCompleteInfo.getSupplementShoppingProductItemCreate(): ShoppingProductItemCreate {
    val productId = optionId.getOrElse(0) { 0L }
    return ShoppingProductItemCreate(
        productId = productId,
        type = itemType,
        quantity = quantity.toLong(),
        price = optionPrice,
        elementList = listOf(
            ShoppingProductItemElementCreate(
                id = productId,
                elementType = optionElementsType,
                options = optionNames,
                values = optionValues,
            )
        )
    )
}

/**
 * True only when todayDispatch is explicitly false, so null never counts; SUPPLEMENTED entries
 * never report it.
 */
internal fun ShoppingLiveProductOptionCompleteInfo.isTodayDispatchUnavailable(): Boolean =
    todayDispatch == false && itemType != ShoppingLiveProductItemType.SUPPLEMENTED

/**
 * Multiplies in Long so large totals cannot overflow Int; e.g. price 15000 with quantity 3 gives
 * 45000.
 */
internal fun ShoppingLiveProductOptionCompleteInfo.getTotalPriceByItemType(): Long =
    when (itemType) {
        ShoppingLiveProductItemType.SINGLE,
        ShoppingLiveProductItemType.OPTIONAL,
        ShoppingLiveProductItemType.PRICING_OPTIONAL -> price.toLong() * quantity

        // Add-ons are priced by optionPrice; e.g. optionPrice 2000 with quantity 2 gives 4000.
        ShoppingLiveProductItemType.SUPPLEMENTED -> optionPrice.toLong() * quantity

        // Always 0, whatever the quantity.
        ShoppingLiveProductItemType.BRANCH -> 0L * quantity
    }
