package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display

/**
 * True only when a value has been picked for this group; an empty value still counts as selected.
 */
internal fun ShoppingLiveProductDetailDisplayOptionGroupInfo.hasSelectedOptionValue(): Boolean =
    selectedOptionValue != null
