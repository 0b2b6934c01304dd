package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display

/**
 * The option names chosen so far, one slot per option group (null where nothing is chosen yet), and
 * the group to choose next.
 */
data class ShoppingLiveProductDetailDisplayOptionSelectedInfo(
    val selectedOptionList: List<String?>,
    val nextOptionIndex: Int = 0,
) {
    /** The group that opens next, or null once every group has its option. */
    val postEnableRegOrder: Int?
        get() = nextOptionIndex.takeIf { it < selectedOptionList.size }
}

internal fun ShoppingLiveProductDetailDisplayOptionSelectedInfo?.getOptionNameByIndex(index: Int): String? {
    return this?.selectedOptionList?.getOrNull(index)
}

/**
 * Returns false for a null receiver, so a missing selection disables every option level.
 */
internal fun ShoppingLiveProductDetailDisplayOptionSelectedInfo?.isEnableOption(
    openOptionNameIndex: Int?,
    currentIndex: Int,
): Boolean {
    if (this == null) return false
    // For index 0 this looks up -1, which yields null, so the first level depends on the when
    // branch alone.
    val beforeOptionName = selectedOptionList.getOrNull(currentIndex - 1)
    // A level is enabled if its previous level has a name, or, with an open index, if it sits at
    // or before that index.
    return when (openOptionNameIndex) {
        null -> currentIndex == 0 || beforeOptionName != null
        else -> currentIndex <= openOptionNameIndex || beforeOptionName != null
    }
}

/**
 * Out-of-range regOrder changes no name but still moves nextOptionIndex to regOrder + 1.
 */
internal fun ShoppingLiveProductDetailDisplayOptionSelectedInfo.updateOptionInfo(
    regOrder: Int,
    optionName: String
): ShoppingLiveProductDetailDisplayOptionSelectedInfo {
    val optionNames = selectedOptionList.mapIndexed { i, name ->
        if (i == regOrder) optionName else name
    }
    return this.copy(selectedOptionList = optionNames, nextOptionIndex = regOrder + 1)
}

internal fun ShoppingLiveProductDetailDisplayOptionSelectedInfo?.getCompleteOptionDisplayName(): String {
    val completeOptionDisplayName = StringBuilder()
    // Null or empty names are skipped. With ["A", null, "C"] the result is "A / C".
    this?.selectedOptionList?.forEachIndexed { index, optionName ->
        val isValidOptionName = !optionName.isNullOrEmpty()
        // isEmpty() 를 체크 하지 않으면 옵션 특수문자 '/'이 중복으로 표시 됨
        if (index == 0) {
            // If index 0 is empty, a later name starts with " / ", so the result can begin with
            // the separator.
            if (isValidOptionName) completeOptionDisplayName.append(optionName)
        } else {
            if (isValidOptionName) completeOptionDisplayName.append(" / $optionName")
        }
    }

    return completeOptionDisplayName.toString()
}
