package com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmAlertInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmType
import com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon.ShoppingLiveCouponResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon.ShoppingLiveViewerCouponIssueStatusType
import com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon.ShoppingLiveViewerCustomerManageBenefitType
import com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon.hasLoungeCouponsOnly
import com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon.ShoppingLiveViewerCouponInfo
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveViewerSessionIoNoticeResult
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveRewardPreferenceHelper
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

/**
 * GET v3/broadcast/{id}/extras: what a live adds to its info, each part asked for by a flag of
 * the request (coupons, counts, authority, rewards, share rebate, subscription, polling
 * intervals...); a part not asked for is null.
 */
data class ShoppingLiveExtraResult(
    val broadcastId: Long? = null,
    val chatNotice: ShoppingLiveViewerSessionIoNoticeResult? = null,
    val fixedNotice: ShoppingLiveViewerSessionIoNoticeResult? = null,
    val recentNotice: Map<String, ShoppingLiveViewerSessionIoNoticeResult>? = null,
    val coupons: List<ShoppingLiveCouponResult>? = null,
    val couponConfig: ShoppingLiveViewerCouponConfigResult? = null,
    val extraCount: ShoppingLiveExtraCountResult? = null,
    val isManager: Boolean? = null,
    val rewardConfig: ShoppingLiveViewerRewardConfigResult? = null,
    val shareRebatePolicy: ShoppingLiveShareRebatePolicyResult? = null,
    val liveSubscribeInfo: ShoppingLiveSubscribeInfoResult? = null,
    val replyCommentCount: Long? = null,
    val hasBridge: Boolean? = null,
    val polling: Boolean? = null,
    val extraPollingInterval: Long? = null,
    val commentPollingInterval: Long? = null,
    val groupLivePollingIntervalInMillis: Long? = null,
    val groupLiveCountPollingIntervalInMillis: Long? = null,
    val isShowNotificationBanner: Boolean? = null
) {
    /**
     * This result with a newer, partial one laid over it: each part the new response carries
     * replaces the stored one, the parts it was not asked for ([requestParams]) stay.
     */
    fun updatedResult(value: ShoppingLiveExtraResult, requestParams: ShoppingLiveExtraRequestParams): ShoppingLiveExtraResult =
        ShoppingLiveExtraResult(
            broadcastId = value.broadcastId ?: broadcastId,
            chatNotice = if (requestParams.recentNotice || value.chatNotice != null) value.chatNotice else chatNotice,
            fixedNotice = if (requestParams.recentNotice || value.fixedNotice != null) value.fixedNotice else fixedNotice,
            recentNotice = value.recentNotice ?: recentNotice,
            coupons = value.coupons ?: coupons,
            couponConfig = value.couponConfig ?: couponConfig,
            extraCount = value.extraCount ?: extraCount,
            isManager = value.isManager ?: isManager,
            rewardConfig = value.rewardConfig ?: rewardConfig,
            shareRebatePolicy = value.shareRebatePolicy ?: shareRebatePolicy,
            liveSubscribeInfo = value.liveSubscribeInfo ?: liveSubscribeInfo,
            replyCommentCount = value.replyCommentCount ?: replyCommentCount,
            hasBridge = value.hasBridge ?: hasBridge,
            polling = value.polling ?: polling,
            extraPollingInterval = value.extraPollingInterval ?: extraPollingInterval,
            commentPollingInterval = value.commentPollingInterval ?: commentPollingInterval,
            groupLivePollingIntervalInMillis = value.groupLivePollingIntervalInMillis ?: groupLivePollingIntervalInMillis,
            groupLiveCountPollingIntervalInMillis = value.groupLiveCountPollingIntervalInMillis ?: groupLiveCountPollingIntervalInMillis,
            isShowNotificationBanner = value.isShowNotificationBanner ?: isShowNotificationBanner,
        )
}

/**
 * Who gives the coupons of a live and how many are shown.
 */
data class ShoppingLiveViewerCouponConfigResult(
    val nickname: String? = null,
    val broadcasterId: Long? = null,
    val broadcasterEndUrl: String? = null,
    val profileUrl: String? = null,
    val exposeCount: Int? = null
)

/**
 * The live's counts at the time of the extras.
 */
data class ShoppingLiveExtraCountResult(
    val likeCount: Long? = null,
    val viewerCount: Long? = null,
    val commentCount: Long? = null
)

/**
 * The reward policies of a live (points for watching, ...), each with whether the viewer has it.
 */
data class ShoppingLiveViewerRewardConfigResult(
    val broadcastId: Long? = null,
    val rewardPolicies: List<ShoppingLiveViewerRewardPolicyResult>? = null
)

/**
 * One reward policy: what earns it (type, durationTime in ms), the points and the message.
 */
data class ShoppingLiveViewerRewardPolicyResult(
    val id: Long? = null,
    val type: String? = null,
    val durationTime: Long? = null,
    val rewardPoint: Long? = null,
    val message: String? = null,
    val rewarded: Boolean? = null
)

/**
 * Whether sharing the live earns a rebate.
 */
data class ShoppingLiveShareRebatePolicyResult(
    val enabled: Boolean? = null,
    val kingOnly: Boolean? = null
)

/**
 * Whether the viewer follows the live's channel.
 */
data class ShoppingLiveSubscribeInfoResult(
    val isSubscribe: Boolean? = null
)

/**
 * A null receiver or missing coupons gives an empty list. A missing nickname becomes an empty
 * string, and every coupon shares the one nickname.
 */
internal fun ShoppingLiveExtraResult?.getCouponInfoList(): List<ShoppingLiveViewerCouponInfo> {
    val coupons = this?.coupons ?: emptyList()
    val nickname = this?.couponConfig?.nickname ?: ""

    return coupons.map { ShoppingLiveViewerCouponInfo(it, nickname) }
}

/** What the watching reward asks of the viewer (watch with a comment), while a policy is still to earn. */
internal val ShoppingLiveExtraResult.rewardCommentNotice: String?
    get() = rewardConfig?.rewardPolicies?.firstOrNull { it.rewarded != true }?.message

/** The extras list at least one coupon of the broadcast. */
internal fun ShoppingLiveExtraResult.hasCoupon(): Boolean = !coupons.isNullOrEmpty()

/** The publication numbers of the listed coupons: what a download of all of them asks for. */
internal val ShoppingLiveExtraResult.couponList: List<String>
    get() = coupons.orEmpty().mapNotNull { it.couponPublicationNo }

/** Every coupon still to download is a lounge-member coupon. */
internal fun ShoppingLiveExtraResult.hasLoungeCouponOnly(): Boolean = coupons.hasLoungeCouponsOnly()

/** A lounge-member coupon is still to download. */
internal fun ShoppingLiveExtraResult.hasIssuableLoungeCoupon(): Boolean = coupons.orEmpty().any {
    it.couponIssueStatusType == ShoppingLiveViewerCouponIssueStatusType.NOT_ISSUE &&
        it.customerManageBenefitType == ShoppingLiveViewerCustomerManageBenefitType.LOUNGE_MEMBER
}

/** The alarm prompt of the coupon modal, for the channel that gives the coupons. */
internal fun ShoppingLiveViewerCouponConfigResult.getShoppingLiveViewerAlarmAlertInfo(): ShoppingLiveViewerAlarmAlertInfo =
    ShoppingLiveViewerAlarmAlertInfo(ShoppingLiveViewerAlarmType.ALARM_ON_FROM_COUPON_MODAL, this)

/**
 * The longest reward policy the watching time now satisfies and that is not earned yet (longer than
 * the duration already rewarded for this live); null when none.
 */
internal fun ShoppingLiveViewerRewardConfigResult.getSatisfyingRewardPolicy(
    liveId: Long,
    watchingTimeMillisecond: Long
): ShoppingLiveViewerRewardPolicyResult? {
    val rewardedDuration = ShoppingLiveRewardPreferenceHelper.getOutdatedRewardDuration(liveId)
    return rewardPolicies.orEmpty()
        .filter { it.rewarded != true }
        .filter { policy -> policy.durationTime?.let { it in (rewardedDuration + 1)..watchingTimeMillisecond } == true }
        .maxByOrNull { it.durationTime ?: 0L }
}

/** What the viewer is told when the policy's reward is earned. */
internal fun ShoppingLiveViewerRewardPolicyResult.makeRewardNotice(): String = message.orEmpty()

/** Sharing the live earns a rebate. */
internal val ShoppingLiveExtraResult.isShareRebateEnabled: Boolean
    get() = shareRebatePolicy?.enabled == true

/** Only the best sharer earns the rebate. */
internal val ShoppingLiveExtraResult.isShareRebateKingOnlyEnabled: Boolean
    get() = shareRebatePolicy?.kingOnly == true

/** The rebate tool tip's text: who earns the rebate by sharing the live. */
internal fun ShoppingLiveShareRebatePolicyResult.makeRebateTipMessage(): String =
    ResourceUtils.getString(
        if (kingOnly == true) R.string.shopping_live_viewer_share_rebate_king_tip else R.string.shopping_live_viewer_share_rebate_tip
    )
