/*
 * Extensions on coupon info entries that unwrap each entry's coupon and answer from that coupon's
 * issue status.
 */
package com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon

internal fun List<ShoppingLiveViewerCouponInfo>?.hasLoungeCouponsOnly(): Boolean =
    this?.map { viewerCouponInfo -> viewerCouponInfo.coupon }.hasLoungeCouponsOnly()

/** The viewer can still download this coupon. */
val ShoppingLiveViewerCouponInfo.isIssuable: Boolean
    get() = coupon.couponIssueStatusType == ShoppingLiveViewerCouponIssueStatusType.NOT_ISSUE
