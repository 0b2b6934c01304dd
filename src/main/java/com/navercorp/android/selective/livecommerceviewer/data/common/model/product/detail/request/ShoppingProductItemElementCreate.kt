package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.request

/**
 * One chosen option of an item: its id, element kind and the option names with their values.
 */
data class ShoppingProductItemElementCreate(
    val id: Long,
    val elementType: String?,
    val options: List<String>,
    val values: List<String>,
)
