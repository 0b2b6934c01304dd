package com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult

import com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon.ShoppingLiveViewerCouponInfo

/**
 * A null receiver or missing coupons gives an empty list. A missing nickname becomes an empty
 * string, and every coupon shares the one nickname.
 */
internal fun ShoppingLiveExtraResult?.getCouponInfoList(): List<ShoppingLiveViewerCouponInfo> {
    val coupons = this?.coupons ?: emptyList()
    val nickname = this?.couponConfig?.nickname ?: ""

    return coupons.map { ShoppingLiveViewerCouponInfo(it, nickname) }
}
