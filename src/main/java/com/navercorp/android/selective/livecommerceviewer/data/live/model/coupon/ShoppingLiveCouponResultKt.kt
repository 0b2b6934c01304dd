package com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon

import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTrue

/**
 * True only when at least one coupon is NOT_ISSUE and all NOT_ISSUE coupons are lounge-member
 * benefits; null or no NOT_ISSUE coupons gives false.
 */
internal fun List<ShoppingLiveCouponResult>?.hasLoungeCouponsOnly(): Boolean =
    this?.filter { it.couponIssueStatusType == ShoppingLiveViewerCouponIssueStatusType.NOT_ISSUE }
        ?.takeIf { it.isNotEmpty() }?.all {
            it.customerManageBenefitType == ShoppingLiveViewerCustomerManageBenefitType.LOUNGE_MEMBER
        }.isTrue()

private const val FONT_SIZE_UNDER_MILLION_DP = 26
private const val FONT_SIZE_OVER_MILLION_DP = 19

/**
 * Null maps to an empty string instead of the text "null".
 */
private fun ShoppingLiveViewerCouponKindType?.toString() = this?.typeString ?: ""

private fun ShoppingLiveViewerCustomerManageBenefitType?.toString() = this?.typeString ?: ""

private fun ShoppingLiveViewerBenefitUnitType?.toString() = this?.typeString ?: ""
