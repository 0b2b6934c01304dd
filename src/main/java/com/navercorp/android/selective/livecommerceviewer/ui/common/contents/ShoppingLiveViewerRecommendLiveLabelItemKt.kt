/*
 * Extension helpers that fill content-row TextViews from product and text results and set row
 * margins. Each builds plain or spanned text from ResourceUtils strings and the span helpers. The
 * price and discount helpers also switch visibility with visible() and gone(), so a recycled view
 * is shown again once data returns. setLabel joins ordered text parts into one
 * SpannableStringBuilder, and setContentsFirstLabelMargin relies on the holder's adapter position.
 */
@file:JvmName("ShoppingLiveViewerRecommendLiveLabelItemKt")

package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerContentsProductResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerContentsTextResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.appendColoredSpan
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrZero
import com.navercorp.android.selective.livecommerceviewer.tools.extension.makeBold
import com.navercorp.android.selective.livecommerceviewer.tools.extension.makeShadowSpan
import com.navercorp.android.selective.livecommerceviewer.tools.extension.makeTextSizeSpan
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ShoppingLiveViewerDateUtil
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

internal fun TextView.setPrice(
    contents: ShoppingLiveViewerContentsProductResult
) {
    val tv = this
    // A missing priceString hides the view; otherwise makeBold receives numberFormattedString,
    // with null replaced by an empty string.
    contents.priceString?.let {
        tv.text = it.makeBold(contents.numberFormattedString.orEmpty())
        tv.visible()
    } ?: tv.gone()
}

internal fun TextView.setLiveStartTime(startTime: String?) {
    val tv = this
    startTime?.let {
        // The one parsed date is formatted twice with two resource patterns, producing a date
        // string and a time string.
        val date = ShoppingLiveViewerDateUtil.getDateFromString(it)

        val liveDateStr = ShoppingLiveViewerDateUtil.getStringFromDate(
            date, ResourceUtils.getString(R.string.shopping_live_viewer_live_start_date_format)
        )
        // The date gets size 15 and bold over its whole length, while the time gets size 30, bold,
        // and a shadow span in the start-time shadow color.
        val liveDate = liveDateStr.makeTextSizeSpan(15, 0, liveDateStr.length).makeBold(liveDateStr)

        val liveTimeStr = ShoppingLiveViewerDateUtil.getStringFromDate(
            date, ResourceUtils.getString(R.string.shopping_live_viewer_live_start_time_format)
        )
        val liveTime = liveTimeStr
            .makeTextSizeSpan(30, 0, liveTimeStr.length)
            .makeBold(liveTimeStr)
            .makeShadowSpan(1f, 0f, 1f, ResourceUtils.getColor(R.color.shopping_live_viewer_live_start_time_shadow))

        // A newline puts the date and time on two lines; a null startTime leaves the view's
        // current text as it is.
        tv.text = liveDate.append("\n").append(liveTime)
    }
}

@SuppressLint("SetTextI18n")
internal fun TextView.setDiscountRate(contents: ShoppingLiveViewerContentsProductResult) {
    val tv = this
    // An invalid rate hides the view and returns before any text is written.
    if (contents.isValidDiscountRate().not()) {
        tv.gone()
        return
    }
    val discount = contents.discountRate
    // The text is the rate followed by the suffix string, e.g. a rate of 30 becomes "30" plus the
    // suffix.
    tv.text = "${discount}${ResourceUtils.getString(R.string.shopping_live_viewer_discount_rate_suffix)}"
    tv.visible()
}

@SuppressLint("SetTextI18n")
private fun setDiscountRate(tv: TextView, value: Int?) {
    // A value for which isNullOrZero is true hides the view and leaves the text unchanged.
    if (value.isNullOrZero()) {
        tv.gone()
        return
    }
    tv.text = "${value}${ResourceUtils.getString(R.string.shopping_live_viewer_discount_rate_suffix)}"
    tv.visible()
}

internal fun TextView.setLabel(
    texts: List<ShoppingLiveViewerContentsTextResult>
) {
    val tv = this
    val spannableStringBuilder = SpannableStringBuilder("")
    // Parts are appended in list order; a part with null text is skipped, and an empty list yields
    // empty text.
    texts.forEach { text ->
        text.text?.let { str ->
            val span = SpannableStringBuilder(str)
            // Color, when rgb is present, and bold, only when bold is exactly true, are applied to
            // the part's own builder before appending, so each style covers only that part.
            text.rgb?.let { color ->
                span.appendColoredSpan(color, 0, str.length)
            }
            if (text.bold == true) {
                span.makeBold(str)
            }
            spannableStringBuilder.append(span)
        }
    }
    tv.text = spannableStringBuilder
}

// The first item in the list uses a different top margin than the following ones.
internal fun ShoppingLiveViewerViewHolder.setContentsFirstLabelMargin() {
    // bindingAdapterPosition is compared to 0 to decide which margin to use.
    val isFirstItem = bindingAdapterPosition == 0
    // updateLayoutParams casts to MarginLayoutParams, so the parent layout must supply margin
    // params; position 0 gets the first-label margin and every other position gets the regular
    // one.
    itemView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
        topMargin = if (isFirstItem) {
            ResourceUtils.getDimensionPixelSize(R.dimen.shopping_live_viewer_contents_first_label_top_margin)
        } else {
            ResourceUtils.getDimensionPixelSize(R.dimen.shopping_live_viewer_contents_label_top_margin)
        }
    }
}
