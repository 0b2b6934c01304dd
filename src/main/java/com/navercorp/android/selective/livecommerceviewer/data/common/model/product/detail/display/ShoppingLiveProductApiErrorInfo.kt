/*
 * Pairs an error kind with the error layout's visibility and an optional retry callback. The kind
 * carries its own title and description string resources and whether retry is offered, so the view
 * reads them all from one value.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display

import androidx.annotation.StringRes
import com.navercorp.android.selective.livecommerceviewer.R

/**
 * What the product detail shows when its option information could not be loaded: the kind of
 * error (its title, description and whether it can be tried again), whether the error layout is
 * shown, and what a tap on retry does.
 */
data class ShoppingLiveProductApiErrorInfo(
    val errorType: ShoppingLiveProductApiErrorType,
    val showErrorLayout: Boolean,
    val retryAction: (() -> Unit)? = null,
)

/**
 * Retry is offered for network and temporary errors, not for NOT_SUPPORTED.
 */
enum class ShoppingLiveProductApiErrorType(
    @StringRes val title: Int,
    @StringRes val description: Int,
    val retry: Boolean,
) {
    /**
     * These are resource ids, not text, so the view resolves them in its own locale.
     */
    NETWORK(
        R.string.shopping_live_viewer_product_detail_network_error_title,
        R.string.shopping_live_viewer_product_detail_network_error_description,
        true
    ),
    TEMPORARY(
        R.string.shopping_live_viewer_product_detail_temporary_error_title,
        R.string.shopping_live_viewer_product_detail_temporary_error_description,
        true
    ),
    NOT_SUPPORTED(
        R.string.shopping_live_viewer_product_detail_not_supported_title,
        R.string.shopping_live_viewer_product_detail_not_supported_description,
        false
    ),
}
