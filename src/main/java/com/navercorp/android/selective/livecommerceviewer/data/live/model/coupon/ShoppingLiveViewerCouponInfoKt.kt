package com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon

/**
 * Compares each info's coupon with the same rule, so a null list gives false.
 */
internal fun List<ShoppingLiveViewerCouponInfo>?.hasLoungeCouponsOnly(): Boolean =
    this?.map { viewerCouponInfo -> viewerCouponInfo.coupon }.hasLoungeCouponsOnly()
