package com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import java.text.NumberFormat
import java.util.Locale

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

private fun Long.toAmountString(): String = NumberFormat.getNumberInstance(Locale.KOREA).format(this)

/** The benefit as a row shows it: a rate ("10% off") or an amount ("3,000 won off"). */
val ShoppingLiveCouponResult.benefitValueString: String
    get() {
        val value = benefitValue ?: return ""
        return when (benefitUnitType) {
            ShoppingLiveViewerBenefitUnitType.RATE -> ResourceUtils.getString(R.string.shopping_live_viewer_coupon_benefit_rate, value.toString())
            else -> ResourceUtils.getString(R.string.shopping_live_viewer_coupon_benefit_fixed, value.toAmountString())
        }
    }

/** The coupon's name, which tells the benefit policy. */
val ShoppingLiveCouponResult.benefitPolicyNameString: String
    get() = couponName.orEmpty()

/** Minimum order and discount cap; empty when the coupon has neither. */
val ShoppingLiveCouponResult.requirementString: String
    get() = listOfNotNull(
        minOrderAmount?.takeIf { it > 0 }?.let { ResourceUtils.getString(R.string.shopping_live_viewer_coupon_min_order, it.toAmountString()) },
        maxDiscountAmount?.takeIf { it > 0 }?.let { ResourceUtils.getString(R.string.shopping_live_viewer_coupon_max_discount, it.toAmountString()) }
    ).joinToString(", ")

/** A fixed end date when there is one, else the days it stays valid after download; empty when neither. */
val ShoppingLiveCouponResult.expirationDateString: String
    get() = when {
        !expirationDate.isNullOrBlank() -> ResourceUtils.getString(R.string.shopping_live_viewer_coupon_expiration_date, expirationDate)
        (validDays ?: 0) > 0 -> ResourceUtils.getString(R.string.shopping_live_viewer_coupon_valid_days, validDays)
        else -> ""
    }

/** A coupon the viewer already has is dimmed. */
val ShoppingLiveCouponResult.couponItemAlpha: Float
    get() = if (couponIssueStatusType == ShoppingLiveViewerCouponIssueStatusType.ISSUED) 0.4f else 1f
