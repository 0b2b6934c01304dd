/*
 * Lists the five ways a product's options can be organised, one value per product.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail

/**
 * How a product's options are organised, as the option-select answer's optionType names it.
 */
enum class ShoppingLiveProductDetailOptionType {
    SIMPLE,
    COMBINATION,
    STANDARD,
    BRANCH,
    CUSTOM
}
