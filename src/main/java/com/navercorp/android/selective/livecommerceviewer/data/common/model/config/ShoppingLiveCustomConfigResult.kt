/*
 * Wraps the customer configuration and answers the viewer's feature questions through null-safe
 * chains, where any missing level or null flag reads as false and any missing string as null.
 * Login requirements compare loginType exactly with "login", so "none", any other string or null
 * means no login is needed. Swipe questions take isShortClip and read the webinar settings for
 * short clips and the pdp settings otherwise.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * The customer configuration the init-configuration API answers with: service settings and the
 * product-type viewer settings. The viewer's UI switches (ShoppingLiveViewerSdkUiConfigs) are read
 * from here; an unset switch counts as off.
 */
data class ShoppingLiveCustomConfigResult(
    val serviceConfig: ShoppingLiveServiceConfigResult? = null,
    val productConfig: ShoppingLiveProductConfigResult? = null
) {
    companion object {
        private const val LOGIN_TYPE_LOGIN = "login"

        /** The portal's own default configuration, for a server answer that lacks one. */
        fun newNaverDefaultCustomConfigResult(): ShoppingLiveCustomConfigResult {
            // Builds the result from the default info's serviceConfig and productConfig exactly as
            // that info supplies them.
            val info = ShoppingLiveNaverDefaultCustomConfigInfo()
            return ShoppingLiveCustomConfigResult(
                serviceConfig = info.serviceConfig,
                productConfig = info.productConfig
            )
        }
    }

    /**
     * Null-safe on the receiver, so a missing feature block and use = null both read as off.
     */
    private fun ShoppingLiveUseFeatureResult?.isOn(): Boolean = this?.use == true

    private fun ShoppingLiveLoginTypeUseFeatureResult?.isOn(): Boolean = this?.use == true

    /**
     * Exact, case-sensitive match; "LOGIN" or a null loginType means no login is needed.
     */
    private fun ShoppingLiveLoginTypeUseFeatureResult?.needsLogin(): Boolean = this?.loginType == LOGIN_TYPE_LOGIN

    /**
     * Chooses the swipe block by content kind: webinar for a short clip and pdp otherwise. The
     * result is null when either level is missing.
     */
    private fun swipeOf(isShortClip: Boolean): ShoppingLiveSwipeTypeUseFeatureResult? =
        if (isShortClip) productConfig?.swipe?.webinar else productConfig?.swipe?.pdp

    fun getServiceLogLink(): String? = serviceConfig?.serviceLogLink

    fun isSolutionWatermarkShow(): Boolean = serviceConfig?.watermark == true

    fun isPipEnable(): Boolean = productConfig?.pip.isOn()

    val isExternalProductDetailNeedToLogin: Boolean
        get() = productConfig?.product?.externalProductDetail.needsLogin()

    /**
     * Reads loginType directly with the same rule as needsLogin, because the like settings have no
     * use flag.
     */
    fun isLikeNeedToLogin(): Boolean = productConfig?.like?.loginType == LOGIN_TYPE_LOGIN

    fun isReplayButtonShow(): Boolean = productConfig?.replayButton.isOn()

    fun isOtherLivesButtonEnable(): Boolean = productConfig?.otherLivesButton.isOn()

    fun isContentLayerRightEnable(): Boolean = productConfig?.contentLayer?.right.isOn()

    fun isContentLayerCloseEnable(): Boolean = productConfig?.contentLayer?.close.isOn()

    fun isShareEnable(): Boolean = productConfig?.share.isOn()

    fun isBroadcastReportEnable(): Boolean = productConfig?.report.isOn()

    fun isBroadcastReportNeedToLogin(): Boolean = productConfig?.report.needsLogin()

    fun isChatReportEnable(): Boolean = productConfig?.chat?.report.isOn()

    fun isChatReportNeedToLogin(): Boolean = productConfig?.chat?.report.needsLogin()

    /**
     * The chat block's own loginType decides whether writing needs a login. This is separate from
     * chat.report's loginType, which governs reporting.
     */
    val isChatWriteNeedToLogin: Boolean
        get() = productConfig?.chat?.loginType == LOGIN_TYPE_LOGIN

    /**
     * Only an explicit true turns the reward on.
     */
    fun isDurationRewardEnable(): Boolean = productConfig?.viewerReward?.use == true

    fun isCartShow(): Boolean = productConfig?.product?.cart == true

    fun isCommentEnable(): Boolean = productConfig?.comment?.use == true

    fun isCouponDownloadEnable(): Boolean = productConfig?.product?.coupon == true

    fun isChannelProfileShow(): Boolean = productConfig?.channelProfile?.logoImage == true

    fun isChannelProfileLinkShow(): Boolean = productConfig?.channelProfile?.link == true

    fun isPromotionEventEnable(): Boolean = productConfig?.promotion?.event == true

    fun isPromotionBannerEnable(): Boolean = productConfig?.promotion?.banner == true

    fun isPromotionSavingEnable(): Boolean = productConfig?.promotion?.saving == true

    fun isSwipeEnable(isShortClip: Boolean): Boolean = swipeOf(isShortClip)?.use == true

    /**
     * The raw server string is passed through, and an unset value gives null rather than a
     * default.
     */
    fun getSwipePagerType(isShortClip: Boolean): String? = swipeOf(isShortClip)?.liveOnly

    fun getSwipeSortType(isShortClip: Boolean): String? = swipeOf(isShortClip)?.`default`
}
