/*
 * Badge kinds, each with its drawable and text resource. isVisible is false only for NONE, so
 * callers check it before using resId or contentDescription, since -1 is not a usable resource id.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.navercorp.android.selective.livecommerceviewer.R

/**
 * 상품에 붙는 표식 (품절 임박, 오늘 출발, 도착 보장, 라운지 전용)
 *
 * resId is the badge image and contentDescription its text; NONE has -1 for both (no image, an
 * empty text).
 */
enum class ShoppingLiveViewerProductFlag(
    @DrawableRes val resId: Int,
    @StringRes val contentDescription: Int,
) {
    NONE(-1, -1),
    OUT_OF_STOCK_SOON(R.drawable.shopping_live_viewer_flag_out_of_stock_soon, R.string.shopping_live_viewer_product_flag_out_of_stock_soon),
    TODAY_DISPATCH(R.drawable.shopping_live_viewer_flag_today_dispatch, R.string.shopping_live_viewer_product_flag_today_dispatch),
    ARRIVAL_GUARANTEE(R.drawable.shopping_live_viewer_flag_arrival_guarantee, R.string.shopping_live_viewer_product_flag_arrival_guarantee),
    LOUNGE(R.drawable.shopping_live_viewer_flag_lounge, R.string.shopping_live_viewer_product_flag_lounge);

    val isVisible: Boolean
        get() = this != NONE
}
