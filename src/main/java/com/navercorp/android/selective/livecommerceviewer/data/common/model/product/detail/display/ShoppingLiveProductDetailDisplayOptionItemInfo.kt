package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display

import android.text.SpannableStringBuilder
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.extension.appendColoredSpan
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

/**
 * One option of a group: its name, the text shown for it (with its price or sold-out mark), whether
 * it is the chosen one, the group it belongs to (regOrder), whether it can be chosen and whether it
 * ships today.
 */
data class ShoppingLiveProductDetailDisplayOptionItemInfo(
    val optionName: String,
    val displayOptionName: String? = null,
    val optionSelected: Boolean = false,
    val regOrder: Int = 0,
    val isEnabled: Boolean = true,
    val todayDispatch: Boolean? = null,
)

/**
 * A null option name yields an empty builder, never null, despite the nullable return type.
 */
internal fun ShoppingLiveProductDetailDisplayOptionItemInfo.getDisplayOptionName(): SpannableStringBuilder? =
    displayOptionName?.let {
        if (todayDispatch == true) {
            val todayDispatchText = ResourceUtils.getString(R.string.i7)
            // The prefix color follows the item's enabled state, so a disabled option shows a
            // dimmed prefix.
            val color = when {
                isEnabled -> R.color.D1
                else -> R.color.x1
            }
            // The space keeps the prefix apart from the name, and the span covers only the prefix
            // text, not the space.
            SpannableStringBuilder(todayDispatchText + " ").append(it)
                .appendColoredSpan(color, 0, todayDispatchText.length)
        } else {
            SpannableStringBuilder(it)
        }
    } ?: SpannableStringBuilder()
