/*
 * Models a broadcast's coupons and the enums that describe them. Every coupon field is nullable
 * with a null default, so a field missing from the answer reads as null rather than failing.
 * ShoppingLiveViewerCouponInfo pairs a coupon with the giving channel's nickname so it can be
 * displayed. The enums classify a coupon's scope, its benefit unit, its audience and its issue
 * state.
 */
package com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon

/**
 * One coupon of a broadcast's extras (coupons=true), with whether the viewer has it already.
 */
data class ShoppingLiveCouponResult(
    val couponPublicationNo: String? = null,
    val channelNo: Long? = null,
    val couponName: String? = null,
    val couponKindType: ShoppingLiveViewerCouponKindType? = null,
    val benefitUnitType: ShoppingLiveViewerBenefitUnitType? = null,
    val benefitValue: Long? = null,
    val minOrderAmount: Long? = null,
    val maxDiscountAmount: Long? = null,
    val customerManageBenefitType: ShoppingLiveViewerCustomerManageBenefitType? = null,
    val restrictCart: Boolean? = null,
    val validDays: Int? = null,
    val subscribeCoupon: Boolean? = null,
    val couponIssueStatusType: ShoppingLiveViewerCouponIssueStatusType? = null,
    val expirationDate: String? = null
)

/**
 * A coupon as the viewer shows it: the coupon and the nickname of the channel that gives it.
 */
data class ShoppingLiveViewerCouponInfo(
    val coupon: ShoppingLiveCouponResult,
    val nickname: String
)

/** What a coupon applies to; typeString is the server's name. */
enum class ShoppingLiveViewerCouponKindType(val typeString: String) {
    /**
     * In each of these enums typeString equals the constant's own name, so name and typeString can
     * be used interchangeably.
     */
    PRODUCT("PRODUCT"),
    STORE("STORE")
}

/** How a coupon's benefit value is counted; typeString is the server's name. */
enum class ShoppingLiveViewerBenefitUnitType(val typeString: String) {
    RATE("RATE"),
    FIXED("FIXED")
}

/** Who may have a coupon; typeString is the server's name. */
enum class ShoppingLiveViewerCustomerManageBenefitType(val typeString: String) {
    NONE("NONE"),
    LOUNGE_MEMBER("LOUNGE_MEMBER")
}

/** Whether the viewer has downloaded a coupon. */
enum class ShoppingLiveViewerCouponIssueStatusType {
    /**
     * No typeString here: only the constant name identifies the state.
     */
    ISSUED,
    NOT_ISSUE
}
