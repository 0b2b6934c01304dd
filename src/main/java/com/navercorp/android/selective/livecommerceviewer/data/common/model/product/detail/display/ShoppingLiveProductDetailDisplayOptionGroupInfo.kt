package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display

/**
 * One option group of the product detail's option list: its name, the value chosen in it, its
 * options, whether it can be opened yet, whether it is the group to choose next (shown open, with
 * the choose guide) and its place among the groups.
 */
data class ShoppingLiveProductDetailDisplayOptionGroupInfo(
    val groupName: String,
    val selectedValue: String? = null,
    val optionList: List<ShoppingLiveProductDetailDisplayOptionItemInfo> = emptyList(),
    val isEnable: Boolean = true,
    val isDisplaySelectGuide: Boolean = false,
    val regOrder: Int = 0,
    val isExpand: Boolean = isDisplaySelectGuide,
    val isRequiredOption: Boolean = true,
)

/**
 * True only when a value has been picked for this group; an empty value still counts as selected.
 */
internal fun ShoppingLiveProductDetailDisplayOptionGroupInfo.hasSelectedOptionValue(): Boolean =
    selectedValue != null
