/*
 * Holds the purchase-detail response models, which use Gson's JsonElement for the untyped fields,
 * and internal extension functions that turn them into option-picker and purchase-layout data.
 * Quantity checks clamp a wanted count to the product's limits. Option lists are grouped by each
 * option's groupName. getOptionDisplayData picks the simple or combination builder from the first
 * option's optionType. In both builders, the selected info's postEnableRegOrder decides which
 * group is enabled and which shows the select guide. isShowLayoutPurchase combines the option,
 * supplement and out-of-stock state into one visibility flag.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response

import com.google.gson.JsonElement
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductDetailOptionType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductItemType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionGroupInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionItemInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionSelectedInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductOptionCompleteInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.getOptionNameByIndex
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.isEnableOption
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse

/**
 * A store product's purchase details (option-select answer's shoppingProductDetail): its options,
 * option combinations and add-on products, delivery and quantity rules, seller channel and the
 * flags that allow paying, gifting and the cart.
 */
data class ShoppingLiveProductDetailResult(
    val optionUsable: Boolean? = null,
    val options: List<ShoppingLiveProductDetailOptionResult>? = null,
    val optionCombinations: List<ShoppingLiveProductOptionCombinationResult>? = null,
    val supplementProductUsable: Boolean? = null,
    val supplementProducts: List<ShoppingLiveProductDetailSupplementProductResult>? = null,
    val productDeliveryInfo: ShoppingLiveProductDetailDeliveryInfoResult? = null,
    val purchaseQuantityInfo: ShoppingLiveProductDetailPurchaseQuantityInfoResult? = null,
    val channel: ShoppingLiveProductDetailChannelResult? = null,
    val coupon: ShoppingLiveProductDetailCouponResult? = null,
    val benefitsView: ShoppingLiveProductDetailBenefitsViewResult? = null,
    val category: JsonElement? = null,
    val benefitsPolicy: JsonElement? = null,
    val mobileBenefitsPolicy: JsonElement? = null,
    val payExposure: Boolean? = null,
    val isRestrictCart: Boolean? = null,
    val isCultureCostIncomeDeduction: Boolean? = null,
)

/** One option of a product: its id, the group it belongs to, its name, how the options are organised and whether it ships today. */
data class ShoppingLiveProductDetailOptionResult(
    val id: Long? = null,
    val groupName: String? = null,
    val name: String? = null,
    val optionType: ShoppingLiveProductDetailOptionType? = null,
    val todayDispatch: Boolean? = null,
)

/** The seller's channel: its pay seller number and the sales channel type the order is linked to. */
data class ShoppingLiveProductDetailChannelResult(
    val naverPaySellerNo: String? = null,
    val channelType: String? = null,
)

/** The product's coupon; restrictCart keeps it out of the cart. */
data class ShoppingLiveProductDetailCouponResult(
    val restrictCart: Boolean? = null,
)

/** Benefit switches of the product; givePresent allows buying it as a gift. */
data class ShoppingLiveProductDetailBenefitsViewResult(
    val givePresent: Boolean? = null,
)

/**
 * Upper bound used whenever the item is not SINGLE or the product gives no per-order maximum.
 */
private const val PRODUCT_DEFAULT_MAX_LIMIT = 10000

/**
 * Clamps quantity into the allowed range and reports which bound was hit through errorAction; a
 * null receiver falls back to 1 and PRODUCT_DEFAULT_MAX_LIMIT for SINGLE items. Example: SINGLE
 * with min 2 and max 5 turns 0 into 2 after errorAction(MIN, 2), and 7 into 5 after
 * errorAction(MAX, 5). Any other item type clamps 0 to 1.
 */
internal fun ShoppingLiveProductDetailResult?.checkValidQuantityIfNeeded(
    itemType: ShoppingLiveProductItemType,
    quantity: Int,
    errorAction: ((maxMin: ShoppingLiveProductQuantityMinMAx, limit: Int) -> Unit)? = null
): Int {
    val minLimit =
        if (itemType == ShoppingLiveProductItemType.SINGLE) {
            this?.purchaseQuantityInfo?.minPurchaseQuantity ?: 1
        } else {
            1
        }

    val maxLimit =
        if (itemType == ShoppingLiveProductItemType.SINGLE) {
            this?.purchaseQuantityInfo?.maxPurchaseQuantityPerOrder ?: PRODUCT_DEFAULT_MAX_LIMIT
        } else {
            PRODUCT_DEFAULT_MAX_LIMIT
        }

    // The minimum is checked first, so if a product's minimum exceeds its maximum, a low quantity
    // is raised to the minimum without a MAX report.
    return when {
        quantity < minLimit -> {
            errorAction?.invoke(ShoppingLiveProductQuantityMinMAx.MIN, minLimit)
            minLimit
        }

        quantity > maxLimit -> {
            errorAction?.invoke(ShoppingLiveProductQuantityMinMAx.MAX, maxLimit)
            maxLimit
        }

        else -> quantity
    }
}

/**
 * Groups options by distinct non-empty groupName in first-seen order; the group's position is its
 * regOrder and also the index used to read the selected name. Example: groups Color, Color, Size
 * give Color at 0 and Size at 1. Options with an empty or null groupName appear in no group.
 */
internal fun ShoppingLiveProductDetailResult.getSimpleOptionList(
    selectedOption: ShoppingLiveProductDetailDisplayOptionSelectedInfo? = null
): List<ShoppingLiveProductDetailDisplayOptionGroupInfo> {
    // Only null is handled here; an empty list yields an empty result through the pipeline anyway.
    if (this.options == null) {
        return mutableListOf()
    }
    val postEnableRegOrder = selectedOption?.postEnableRegOrder

    return this.options.orEmpty()
        .asSequence()
        .map { it.groupName.orEmpty() }
        .filter { it.isNotEmpty() }
        .distinct()
        .toList()
        .mapIndexed { index, optionName ->
            ShoppingLiveProductDetailDisplayOptionGroupInfo(
                groupName = optionName,
                selectedValue = selectedOption?.getOptionNameByIndex(index),
                optionList = this.options.orEmpty()
                    .asSequence()
                    .filter { it.groupName == optionName }
                    .map { optionResult ->
                        ShoppingLiveProductDetailDisplayOptionItemInfo(
                            optionResult.name.orEmpty(),
                            optionResult.name,
                            optionSelected = optionResult.name == selectedOption.getOptionNameByIndex(
                                index
                            ),
                            regOrder = index,
                            todayDispatch = optionResult.todayDispatch
                        )
                    }
                    .toMutableList(),
                isEnable = selectedOption.isEnableOption(postEnableRegOrder, index),
                isDisplaySelectGuide = (postEnableRegOrder != null && index == postEnableRegOrder),
                regOrder = index,
            )
        }
}

/**
 * Counts option groups only when options exist, optionUsable is true and the first option's type
 * is known. Example: SIMPLE options with groups Color, Color, Size give 2. The first option's type
 * stands for the whole list.
 */
internal fun ShoppingLiveProductDetailResult.getOptionGroupCount(): Int {
    if (this.options.orEmpty().isEmpty()) {
        return 0
    }

    if (optionUsable.isNullOrFalse()) {
        return 0
    }

    // A null type on the first option returns 0 straight from inside the when subject.
    return when (options.orEmpty().getOrNull(0)?.optionType ?: return 0) {
        ShoppingLiveProductDetailOptionType.SIMPLE,
        ShoppingLiveProductDetailOptionType.COMBINATION -> {
            this.options.orEmpty()
                .asSequence()
                .map { it.groupName.orEmpty() }
                .filter { it.isNotEmpty() }
                .distinct()
                .count()
        }

        ShoppingLiveProductDetailOptionType.BRANCH,
        ShoppingLiveProductDetailOptionType.STANDARD,
        ShoppingLiveProductDetailOptionType.CUSTOM -> {
            0
        }
    }
}

/**
 * Builds one group per distinct non-empty supplement optionGroup name, with items from
 * toDisplayOptionItemInfo. Every group is enabled and collapsed. Only the group whose index equals
 * selectedOption shows the select guide.
 */
internal fun ShoppingLiveProductDetailResult?.getSupplementOptionGroupInfoList(
    selectedOption: Int? = null
): List<ShoppingLiveProductDetailDisplayOptionGroupInfo> {
    if (this == null) {
        return mutableListOf()
    }

    if (supplementProducts == null) {
        return mutableListOf()
    }

    return supplementProducts
        .asSequence()
        .map { it.optionGroup.name.orEmpty() }
        .filter { it.isNotEmpty() }
        .distinct()
        .mapIndexed { index, optionGroupName ->
            ShoppingLiveProductDetailDisplayOptionGroupInfo(
                regOrder = index,
                groupName = optionGroupName,
                optionList = supplementProducts
                    .asSequence()
                    .filter { optionGroupName == it.optionGroup.name }
                    .map { it.toDisplayOptionItemInfo() }
                    .toMutableList(),
                isEnable = true,
                isDisplaySelectGuide = (selectedOption != null && index == selectedOption),
                isExpand = false
            )
        }
        .toList()
}

/**
 * Decides whether to show the purchase layout. A null receiver hides it, and out of stock shows it
 * whatever else is set.
 */
internal fun ShoppingLiveProductDetailResult?.isShowLayoutPurchase(
    optionRequiredSelectedInfoValue: ShoppingLiveProductDetailDisplayOptionSelectedInfo?,
    optionSupplementSelectedInfo: Int?,
    optionCompleteList: List<ShoppingLiveProductOptionCompleteInfo>?,
    isOutOfStock: Boolean?
): Boolean {
    if (this == null) {
        return false
    }
    if (isOutOfStock == true) {
        return true
    }
    // With options usable, the layout needs at least one completed option and no required group
    // waiting (postEnableRegOrder null). When supplements are usable, the supplement index must
    // also be null. Example: one completed option and supplement index 0 gives false.
    return when (optionUsable) {
        true -> {
            if (optionCompleteList.isNullOrEmpty()) {
                return false
            }

            // 선택형 추가상품 관련
            val isVisibleEnableRegOrder = if (supplementProductUsable.isNullOrFalse()) {
                optionRequiredSelectedInfoValue?.postEnableRegOrder == null
            } else {
                optionRequiredSelectedInfoValue?.postEnableRegOrder == null &&
                        optionSupplementSelectedInfo == null
            }

            isVisibleEnableRegOrder
        }

        // Without options, the layout hides only when supplements are usable and a supplement
        // index is set. A null optionUsable always hides it.
        false -> {
            supplementProductUsable.isNullOrFalse() || optionSupplementSelectedInfo == null
        }

        else -> {
            false
        }
    }
}

/**
 * Does not check optionUsable itself. For COMBINATION that check comes in through
 * getOptionGroupCount, which returns 0 when optionUsable is not true.
 */
internal fun ShoppingLiveProductDetailResult.getOptionDisplayData(
    selectedOption: ShoppingLiveProductDetailDisplayOptionSelectedInfo? = null,
): List<ShoppingLiveProductDetailDisplayOptionGroupInfo> {

    if (this.options.orEmpty().isEmpty()) {
        return mutableListOf()
    }

    return when (this.options.orEmpty().getOrNull(0)?.optionType) {
        ShoppingLiveProductDetailOptionType.SIMPLE -> {
            getSimpleOptionList(selectedOption)
        }

        ShoppingLiveProductDetailOptionType.COMBINATION -> {
            getCombinationOptionList(selectedOption)
        }

        ShoppingLiveProductDetailOptionType.BRANCH, ShoppingLiveProductDetailOptionType.STANDARD, ShoppingLiveProductDetailOptionType.CUSTOM, null -> {
            mutableListOf()
        }
    }
}

/**
 * Needs both options and optionCombinations. The group names come from options, while the choices
 * in each group come from optionCombinations.
 */
internal fun ShoppingLiveProductDetailResult.getCombinationOptionList(
    selectedOption: ShoppingLiveProductDetailDisplayOptionSelectedInfo? = null
): List<ShoppingLiveProductDetailDisplayOptionGroupInfo> {
    if (this.options.orEmpty().isEmpty()) {
        return mutableListOf()
    }

    if (this.optionCombinations.isNullOrEmpty()) {
        return mutableListOf()
    }
    val optionCount = getOptionGroupCount()
    val postEnableRegOrder = selectedOption?.postEnableRegOrder

    // Indexed by step, which equals the group index. Groups after postEnableRegOrder get no entry
    // and end up with an empty option list below.
    val groupIndexToRequestOptionInfo: MutableList<MutableList<ShoppingLiveProductDetailDisplayOptionItemInfo>> =
        mutableListOf()

    // 이전 선택한 정보에 따라 다음 선택할 옵션 목록을 단계별로 계산하여 리스트 형태로 보관
    for (step in 0..(postEnableRegOrder ?: 0)) {
        // Each step restarts from all combinations and narrows them by the names already selected
        // in earlier groups. Step 0 is never filtered, and a null postEnableRegOrder computes step
        // 0 only. Example: (Red,S), (Red,M), (Blue,S) with Red chosen and postEnableRegOrder 1
        // give step 0 choices Red and Blue, and step 1 choices S and M.
        var filteredCombination: List<ShoppingLiveProductOptionCombinationResult> = optionCombinations
        for (filterIndex in 0..step) {
            val nameAtIndex =
                selectedOption?.getOptionNameByIndex(filterIndex)

            // Empty selected names are skipped, so an unfilled earlier group does not narrow the
            // list.
            if (!nameAtIndex.isNullOrEmpty() && step != 0 && filterIndex < (postEnableRegOrder
                    ?: 0)
            ) {
                filteredCombination =
                    filteredCombination.filter { it.getOptionNameByIndex(filterIndex) == nameAtIndex }
            }
        }

        groupIndexToRequestOptionInfo.add(
            filteredCombination.map {
                // Empty names are dropped, and distinctBy keeps the first combination per name, so
                // isEnabled and todayDispatch come from that first match.
                ShoppingLiveProductDetailDisplayOptionItemInfo(
                    optionName = it.getOptionNameByIndex(step),
                    displayOptionName = it.getDisplayOptionName(step, optionCount),
                    optionSelected = it.getOptionNameByIndex(step) == selectedOption.getOptionNameByIndex(
                        step
                    ),
                    regOrder = step,
                    isEnabled = it.isEnableOption(step, optionCount),
                    todayDispatch = it.isTodayDispatch(step),
                )
            }.filter { it.optionName.isNotEmpty() }.distinctBy { it.optionName }.toMutableList()
        )
    }

    // Uses the same distinct group-name pass as getSimpleOptionList, so group index, regOrder and
    // step all line up.
    return this.options.orEmpty()
        .asSequence()
        .map { it.groupName.orEmpty() }
        .filter { it.isNotEmpty() }
        .distinct()
        .mapIndexed { index, optionGroupName ->
            ShoppingLiveProductDetailDisplayOptionGroupInfo(
                groupName = optionGroupName,
                selectedValue = selectedOption?.getOptionNameByIndex(index),
                optionList = groupIndexToRequestOptionInfo.getOrNull(index) ?: mutableListOf(),
                isEnable = selectedOption.isEnableOption(postEnableRegOrder, index),
                isDisplaySelectGuide = postEnableRegOrder != null && index == postEnableRegOrder,
                regOrder = index,
            )
        }.toList()
}
