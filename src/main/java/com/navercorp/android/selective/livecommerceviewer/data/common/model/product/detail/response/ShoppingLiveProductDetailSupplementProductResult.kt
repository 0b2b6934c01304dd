/*
 * Describes an add-on offered with a product and turns it into an entry of its group's option
 * list. optionGroup defaults to an empty group, so groupName is null, not an error, when the
 * answer omits the group.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response

import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionItemInfo

/**
 * An add-on product offered with a product: its id, the group it is listed under, its name, price
 * and stock.
 */
data class ShoppingLiveProductDetailSupplementProductResult(
    val id: Long? = null,
    val optionGroup: ShoppingLiveProductDetailSupplementOptionGroupResult = ShoppingLiveProductDetailSupplementOptionGroupResult(),
    val name: String? = null,
    val price: Int? = null,
    val stockQuantity: Long? = null,
) {
    val groupName: String?
        get() = optionGroup.name
}

/**
 * The default instance has a null name, which groupName passes through.
 */
data class ShoppingLiveProductDetailSupplementOptionGroupResult(
    val name: String? = null,
)

/** The add-on as an option of its group's list; one without stock cannot be chosen. */
internal fun ShoppingLiveProductDetailSupplementProductResult.toDisplayOptionItemInfo(): ShoppingLiveProductDetailDisplayOptionItemInfo =
    ShoppingLiveProductDetailDisplayOptionItemInfo(
        optionName = name.orEmpty(),
        displayOptionName = name,
        isEnabled = (stockQuantity ?: 0L) > 0L,
    )
